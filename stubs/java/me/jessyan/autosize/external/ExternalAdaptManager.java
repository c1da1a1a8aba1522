// Stand-in for AndroidAutoSize's external adapt manager (not served by any registry here): the activities excluded from adaptation.
package me.jessyan.autosize.external;

import java.util.HashSet;
import java.util.Set;

public class ExternalAdaptManager {
    private final Set<String> cancelAdapt = new HashSet<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelAdapt.add(targetClass.getName());
        return this;
    }

    public synchronized boolean isCancelAdapt(Class<?> targetClass) {
        return cancelAdapt.contains(targetClass.getName());
    }
}
