// Generated-code stand-in: the view property that the retired kotlin-android-extensions plugin made
// for layout nc_activity_take_video, written as source in the plugin's package.
package kotlinx.android.synthetic.main.nc_activity_take_video

import android.app.Activity
import com.cjt2325.cameralibrary.JCameraView
import com.ixnevex.matrixnum.R

val Activity.jcameraview: JCameraView
    get() = findViewById<JCameraView>(R.id.jcameraview)!!
