// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): GDPR consent value.
package com.windmill.sdk;

public enum WindMillConsentStatus {
    ACCEPT
}
