package scratch;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        RecyclerView feed = home.findViewById(R.id.itemsRecyclerView);
        for (int i = 0; i < 300 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0); i++) AppUser.idle(1);
        feed.scrollToPosition(7);
        for (int i = 0; i < 3; i++) {
            AppUser.layOut(home);
            AppUser.idle(1);
            LinearLayoutManager lm = (LinearLayoutManager) feed.getLayoutManager();
            for (int c = 0; c < feed.getChildCount(); c++) { View ch = feed.getChildAt(c); System.out.println("SCR   child " + feed.getChildAdapterPosition(ch) + " top=" + ch.getTop() + " h=" + ch.getHeight() + " vis=" + ch.getVisibility() + " lp=" + ch.getLayoutParams().getClass().getSimpleName() + " " + ch.getLayoutParams().height); }
            System.out.println("SCR i=" + i + " children=" + feed.getChildCount() + " first=" + lm.findFirstVisibleItemPosition() + " last=" + lm.findLastVisibleItemPosition() + " pending=" + feed.hasPendingAdapterUpdates() + " count=" + feed.getAdapter().getItemCount() + " h=" + feed.getHeight() + " shown=" + feed.isShown() + " holder=" + feed.findViewHolderForAdapterPosition(7) + " scrollState=" + feed.getScrollState());
        }
    }
}
