// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): age restriction value.
package com.windmill.sdk;

public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
