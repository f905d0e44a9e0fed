/*
 * Scales the image by the larger of the two view-to-image ratios so that it fills both sides, then
 * shifts it so the overflow is split evenly.
 */
package unnamed

import android.graphics.Matrix
import android.widget.ImageView

/** Once the banner is laid out, scales its image to cover the view and centres it (kind 5). */
class PostAction(private val kind: Int, private val view: ImageView) : Runnable {
    override fun run() {
        val image = view.drawable ?: return
        // Without a drawable, or with any zero size such as before layout, it leaves the matrix
        // untouched and never divides by zero.
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 || view.width <= 0 || view.height <= 0) return
        val scale = maxOf(view.width.toFloat() / image.intrinsicWidth, view.height.toFloat() / image.intrinsicHeight)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // For example, a 100×100 image in a 200×100 view scales by 2 to 200×200 and moves up 50,
        // cropping 50 from top and bottom.
        matrix.postTranslate((view.width - image.intrinsicWidth * scale) / 2f, (view.height - image.intrinsicHeight * scale) / 2f)
        view.imageMatrix = matrix
    }
}
