/*
 * Makes a text field display the letters a to z as their uppercase forms while its stored text
 * stays unchanged.
 */
package com.privevia.hljairrecharge.ui.fragment.refund

import android.text.method.ReplacementTransformationMethod

class PlateUppercaseTransformation : ReplacementTransformationMethod() {

    /**
     * Each letter here is replaced by the letter at the same index in getReplacement.
     */
    override fun getOriginal(): CharArray  {
        return ('a'..'z').toList().toCharArray()
    }

    override fun getReplacement(): CharArray {
        return ('A'..'Z').toList().toCharArray()
    }
}
