/*
 * Shows a full-width banner anchored to the top of the screen that explains why a permission is
 * requested, with a title, a reason and an image chosen by type. onCreate sets the content view
 * and the window's size and position. show() then fills the views each time the dialog is shown.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dj.bus.shuntong.R

/**
 * Explains why a permission is requested; [type] 1 camera, 2 storage, 3 location, 4 album.
 */
class PermissionInfoDialog(context: Context, private var type: Int) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492926)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // The window takes the full screen width but only the height its content needs, so
        // together with TOP gravity it sits as a strip at the top.
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.TOP)
        window!!.setBackgroundDrawable(ColorDrawable(0x0000000))
    }

    override fun show() {
        // super.show() must come first: on the first show it runs onCreate, which calls
        // setContentView, and looking the views up before that would find nothing.
        super.show()
        // A type outside 1 to 4 leaves the layout's default title, text and image in place.
        when(type){
            1 ->{
                findViewById<TextView>(R.id.tv_title).text="相机权限使用说明"
                findViewById<TextView>(R.id.tv_content).text="用于拍摄图片和视频，请开启权限，方便您继续使用功能"
                findViewById<ImageView>(R.id.im_image).setImageResource(2131558521)

            }
            2->{
                findViewById<TextView>(R.id.tv_title).text="存储权限使用说明"
                findViewById<TextView>(R.id.tv_content).text="用于读取和写入相册内容，请开启权限"
                findViewById<ImageView>(R.id.im_image).setImageResource(2131558522)
            }
            3->{
                findViewById<TextView>(R.id.tv_title).text="位置权限使用说明"
                findViewById<TextView>(R.id.tv_content).text="用于提供精确的定位公交类服务，请开启权限"
                findViewById<ImageView>(R.id.im_image).setImageResource(2131558523)
            }
            4->{
                findViewById<TextView>(R.id.tv_title).text="相册权限使用说明"
                findViewById<TextView>(R.id.tv_content).text="用于读取相册内容，请开启权限"
                findViewById<ImageView>(R.id.im_image).setImageResource(2131558524)
            }
        }
    }
}
