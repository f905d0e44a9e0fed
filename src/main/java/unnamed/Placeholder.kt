package unnamed

import android.widget.LinearLayout
import android.widget.ScrollView
import com.cyrenex.pdede.MainActivity

/** The open Değerlendirmelerim dialog: the rows it shows (key and kickoff of each), its views and dialog. */
class Placeholder(
    @JvmField val holder: DataHolder,
    @JvmField val scroll: ScrollView,
    @JvmField val dialog: LoadingDialog,
    @JvmField val container: LinearLayout,
    @JvmField val activity: MainActivity
)
