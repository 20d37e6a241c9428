package jiguang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.devserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import jiguang.chat.R;

/** J32: class notices: publish, read it from the class banner. */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {

    /** The teacher publishes a notice to class 101 from its home; returns the notice's id. */
    private static String publish(ClassDetailsActivity home) throws Exception {
        PublishNoitceActivity publish = ClassDynamicTest.publishFrom(home, 2, PublishNoitceActivity.class);
        ((EditText) publish.findViewById(R.id.et_input_title)).setText("春游通知");
        ((EditText) publish.findViewById(R.id.et_input_content)).setText("周五春游，请带好午餐");
        ClassPages.pause();
        publish.findViewById(R.id.tv_publish_now).performClick();
        ClassPages.waitFor(() -> "发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> notices = SchoolServer.local().data.table("notices");
        assertEquals(1, notices.size());
        assertEquals("101", notices.get(0).get("groupId"));
        return String.valueOf(notices.get(0).get("id"));
    }

    @Test
    public void teacherPublishesAndAParentReadsItFromTheClassBanner() throws Exception {
        ClassPages.logIn("zhanglin", "Teach2024", "Teacher");
        String noticeId = publish(ClassHomeTest.openHome("101", 4));

        ClassPages.switchUser("13800001003", "Parent2024", "Guardian");
        ClassDetailsActivity parentHome = ClassHomeTest.openHome("101", 4);
        TextView banner = parentHome.findViewById(R.id.tv_notice);
        ClassPages.waitFor(() -> "春游通知".equals(banner.getText().toString()));
        parentHome.findViewById(R.id.bg_notice).performClick();
        Intent detailsIntent = shadowOf(parentHome).getNextStartedActivity();
        assertEquals(noticeId, detailsIntent.getStringExtra("arguments_one"));
        ClassNoticeDetailsActivity details = Robolectric.buildActivity(ClassNoticeDetailsActivity.class, detailsIntent).setup().get();
        ClassPages.waitFor(() -> ClassPages.texts(details.getWindow().getDecorView()).contains("周五春游，请带好午餐"));
    }
}
