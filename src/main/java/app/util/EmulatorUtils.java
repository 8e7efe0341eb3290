package app.util;

import android.os.Build;

public class EmulatorUtils {

    /** True on the SDK emulators (goldfish/ranchu hardware, generic or sdk builds). */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.MODEL.contains("Emulator");
    }
}
