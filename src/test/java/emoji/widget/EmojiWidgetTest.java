/*
 * Exercises the emoji widget helpers against an EmojiCompat whose loading the test finishes by
 * hand. setUp resets EmojiCompat with a config whose loader only keeps the callback, so loading
 * stays pending until finishLoading builds a small metadata font and calls onLoaded. One test
 * checks that the transformation method wraps the view's own method and adds emoji spans, but
 * leaves a password method alone. The other checks that text typed while loading is spanned once
 * loading ends, and new text right away.
 */
package emoji.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiWidgetTest {
    /**
     * One supplementary code point, so the string is two chars long. It is the only emoji the test
     * font knows.
     */
    private static final String SMILE = new String(Character.toChars(0x1F600));
    /**
     * Set by the config's loader when EmojiCompat starts loading. finishLoading completes the load
     * through it.
     */
    private EmojiCompat.MetadataRepoLoaderCallback loaded;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous subclass is needed because the Config constructor is protected. Its loader
        // only saves the callback, so nothing loads until a test asks for it.
        EmojiCompat.Config config = new EmojiCompat.Config(callback -> loaded = callback) {
        };
        // setReplaceAll(true) makes EmojiCompat span every emoji its metadata knows, not only
        // those the system font lacks, so the one test emoji gets a span.
        EmojiCompat.reset(config.setReplaceAll(true));
    }

    /** Ends loading with a metadata font that knows one emoji (U+1F600). */
    private void finishLoading() throws Exception {
        // Builds a flatbuffer MetadataList holding a single item for U+1F600.
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int codepoints = MetadataItem.createCodepointsVector(builder, new int[] {0x1F600});
        int item = MetadataItem.createMetadataItem(builder, 1, true, (short) 0, (short) 0, (short) 10, (short) 10, codepoints);
        int list = MetadataList.createListVector(builder, new int[] {item});
        builder.finish(MetadataList.createMetadataList(builder, 1, list, 0));
        byte[] metadata = builder.sizedByteArray();
        // An OpenType file with one 'meta' table whose 'Emji' entry holds the metadata.
        ByteBuffer font = ByteBuffer.allocate(56 + metadata.length);
        font.putInt(0x00010000).putShort((short) 1).put(new byte[6]);
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + metadata.length);
        font.putInt(1).putInt(0).putInt(0).putInt(1);
        font.putInt(0x456D6A69).putInt(28).putInt(metadata.length);
        font.put(metadata).rewind();
        loaded.onLoaded(MetadataRepo.create(Typeface.DEFAULT, font));
        // Idling the main looper runs the work queued by onLoaded, so callers see the loaded state
        // when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int emojiSpans(CharSequence text) {
        // Counts EmojiSpans over the whole text. The cast needs Spanned text, which both the
        // transformation result and an Editable are.
        return ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class).length;
    }

    @Test
    public void transformationWrapsTheViewsMethodAndAddsEmojiSpans() throws Exception {
        finishLoading();
        TextView view = new TextView(activity);
        // A single-line method is set first so the helper has a method to wrap.
        view.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        // Enabling the helper replaces the view's transformation method with an
        // EmojiTransformationMethod around the old one, which the next lines check by identity.
        new EmojiTextViewHelper(view).helper.setEnabled(true);

        EmojiTransformationMethod method = (EmojiTransformationMethod) view.getTransformationMethod();
        assertSame(SingleLineTransformationMethod.getInstance(), method.wrapped);
        // Worked case: "a\n" plus the emoji comes out as "a " plus the emoji. The wrapped
        // single-line method turns the newline into a space, and one span is added.
        CharSequence shown = method.getTransformation("a\n" + SMILE, view);
        assertEquals("a " + SMILE, shown.toString());
        assertEquals(1, emojiSpans(shown));

        // A password is never wrapped.
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new EmojiTextViewHelper(view).helper.updateTransformation(true);
        assertSame(PasswordTransformationMethod.getInstance(), view.getTransformationMethod());
    }

    @Test
    public void watcherProcessesTypedTextOnceLoaded() throws Exception {
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        // The watcher is added to the EditText's own listeners so it sees each edit.
        EmojiEditTextWatcher watcher = new EmojiEditTextWatcher(edit);
        edit.addTextChangedListener(watcher);

        // Typed while loading: kept as it is, and processed when loading ends.
        edit.getText().append("x" + SMILE);
        // The edit made during loading leaves a callback on the watcher, waiting for the load, and
        // adds no span yet.
        assertNotNull(watcher.callback);
        assertEquals(0, emojiSpans(edit.getText()));
        finishLoading();
        assertEquals(1, emojiSpans(edit.getText()));

        // After loading, a newly typed emoji is spanned at once, giving two spans in total.
        edit.getText().append(SMILE);
        assertEquals(2, emojiSpans(edit.getText()));
    }
}
