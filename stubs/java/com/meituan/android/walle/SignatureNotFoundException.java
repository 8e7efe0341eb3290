// Stand-in for Walle (com.meituan.android.walle), which Maven Central does not serve: thrown by the
// app's own APK Signing Block reader (CoreUtils) when the APK has no usable signing block.
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
