// Stand-in for Walle (com.meituan.android.walle), which Maven Central does not serve: the pair the
// app's APK Signing Block reader (CoreUtils.findApkSigningBlock) returns, block and its offset.
package com.meituan.android.walle;

public final class Pair<A, B> {

    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }
}
