package com.kg.common.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an invite code's letters in upper case as they are typed. Only the display changes:
 * the field's text keeps what was typed.
 */
public class CodeTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
