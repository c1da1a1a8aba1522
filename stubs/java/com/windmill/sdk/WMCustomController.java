// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): the privacy controller the app subclasses with no overrides.
package com.windmill.sdk;

public abstract class WMCustomController {}
