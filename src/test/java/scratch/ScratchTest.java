package scratch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.start.AppUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) out.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    @Test
    public void explore() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.homeCard(home, 25);
        AppUser.idle(20);
        AppUser.tapDrawerRow(home, "Weather");
        Activity w = AppUser.next(home);
        AppUser.idle(30);
        AppUser.layOut(w);
        AppUser.idle(5);
        StringBuilder t2 = new StringBuilder(); texts(w.getWindow().getDecorView(), t2);
        System.out.println("SCR screen " + w.getClass().getSimpleName() + " texts=" + t2);
        RecyclerView days = w.findViewById(com.ralvotor.whitelabel.newindianexpress.R.id.my_recycler_view);
        System.out.println("SCR days " + (days.getAdapter() == null ? null : days.getAdapter().getItemCount()));
    }
}
