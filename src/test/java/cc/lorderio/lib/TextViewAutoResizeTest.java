package cc.lorderio.lib;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewAutoResizeTest {

	private final TextViewAutoResize view = new TextViewAutoResize(RuntimeEnvironment.getApplication());

	/** COLOUR drops the stress mark and colours the letter before it, after a ё too and in a styled text. */
	@Test
	public void colourModeColoursTheStressedLetter() {
		view.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		view.setText("идёт бы\u0301стро");
		assertEquals("идёт быстро", view.getText().toString());
		assertEquals(6, colouredAt());

		view.setTextSizeSensitive(new SpannableString("до\u0301м"));
		assertEquals("дом", view.getText().toString());
		assertEquals(1, colouredAt());
	}

	/** NONE shows the new text as it is given. */
	@Test
	public void noneModeShowsTheNewText() {
		view.setPronounciation(TextViewAutoResize.ShowPronounciation.NONE);
		view.setText("дом");
		assertEquals("дом", view.getText().toString());
	}

	private int colouredAt() {
		Spanned text = (Spanned) view.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		return text.getSpanStart(spans[0]);
	}
}
