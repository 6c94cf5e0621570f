package com.ixnevex.matrixnum.ui.activity;

import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.await;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.caller;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.login;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.started;
import static com.ixnevex.matrixnum.ui.activity.MatrixScreens.text;

import android.app.Activity;
import android.widget.EditText;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.utils.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The manuscript list's edit button opens the editor of each kind; the change reaches the backend. */
@RunWith(BackendRunner.class)
public class EditManuscriptTest {

    /**
     * Opens the editor of the manuscript, waits until the view loaded shows shown, writes changed
     * into field, sends it with the push button, and opens the editor again to find changed.
     */
    private static <A extends Activity> void editAndReadBack(int contentId, int type, Class<A> editor, int loaded, String shown,
                                                             int field, int push, String changed) {
        login("1001", "张三");
        Activity caller = caller();
        ManusItems item = new ManusItems();
        item.content_id = contentId;
        item.type = type;
        JumpUtils.navigateEdit(caller, item);
        A edit = started(caller, editor);
        await(() -> shown.equals(text(edit, loaded)));
        ((EditText) edit.findViewById(field)).setText(changed);
        edit.findViewById(push).performClick();
        await(edit::isFinishing);

        JumpUtils.navigateEdit(caller, item);
        A again = started(caller, editor);
        await(() -> changed.equals(text(again, field)));
    }

    @Test
    public void anAnswerIsWrittenAndReadBack() {
        editAndReadBack(401, 11, ReplyQuestionActivity.class, R.id.tv_question, "报纸哪里订？", R.id.edit_answer, R.id.tv_push, "各邮局均可订阅");
    }

    @Test
    public void aMicroPostIsChangedAndReadBack() {
        editAndReadBack(101, 12, MicrographicsActivity.class, R.id.et_comment, "今天的晚霞", R.id.et_comment, R.id.btn_push, "今天的晚霞很美");
    }

    @Test
    public void aVideoManuscriptIsRetitledAndReadBack() {
        editAndReadBack(12, 4, EditMediaActivity.class, R.id.media_title, "雨天出行提示", R.id.media_title, R.id.btn_push, "雨天出行请慢行");
    }
}
