package cn.bravanex.chatkeyboard.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmoticonKeyboardTest {

    private final XEmoticon xEmoticon = new XEmoticon.Builder()
            .addResolverFactory(XlhResolverFactory.create())
            .addResolverFactory(DefResolverFactory.create())
            .build();

    @Test
    public void panelClickInsertsTheCodeAndDeleteRemovesAWholeEmoticon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        LinearLayout container = new LinearLayout(activity);
        new Kb.Builder(activity)
                .addPageSet(new PageSet.Builder().setColumn(7).setEmoticons(DefEmoticonUtils.getEmoticonList()).build())
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int position, int pageSetIndex) {
                        xEmoticon.insert2View(input, emoticon);
                    }

                    @Override
                    public void onOperation(String operation) {
                        if (Kb.DELETE_OPERATION.equals(operation)) XEmoticon.deleteEvent(input);
                    }
                })
                .with(container)
                .build()
                .showKb();
        LinearLayout panel = (LinearLayout) container.getChildAt(0);
        LinearLayout bar = (LinearLayout) panel.getChildAt(1);
        input.setText("ab");
        input.setSelection(2);

        ((GridView) panel.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("ab[微笑]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals("ab", input.getText().toString());
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void displayShowsTheCodesOfBothSetsAsImages() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        xEmoticon.displayEmoticon(view, "好[微笑]看[xlh晕][没有]");

        Spanned text = (Spanned) view.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals("[微笑]", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("[xlh晕]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
