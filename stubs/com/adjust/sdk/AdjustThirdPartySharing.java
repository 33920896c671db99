/* Stand-in for the Adjust SDK's third-party sharing setting: on or off, with options per partner. */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class AdjustThirdPartySharing {
    final Boolean isEnabled;
    final List<String> options = new ArrayList<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        options.add(partnerName + "." + key + "=" + value);
    }
}
