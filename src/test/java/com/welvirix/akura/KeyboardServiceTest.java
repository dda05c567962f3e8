/*
 * Drives KeyboardService under Robolectric by calling its key callbacks directly, with no touch
 * events. startKeyboard builds the service and its keyboard view, then binds an EditText in a bare
 * activity as the input target, so every commit lands in that editor. Each test taps codes through
 * tap and then checks one or more results: the editor text, the page on the keyboard view, popups,
 * started activities, received content or the view background. Taps within a test share page
 * state, so the order of steps matters.
 */
package com.welvirix.akura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContentInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    /**
     * The view comes from the first onCreateInputView call, and assertPage reads whatever Keyboard
     * it holds after each tap.
     */
    private KeyboardService service;
    private KeyboardView view;
    private EditText editor;

    @Before
    public void startKeyboard() {
        service = Robolectric.setupService(KeyboardService.class);
        view = service.onCreateInputView().findViewById(R.id.keyboard);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editor = new EditText(activity);
        activity.setContentView(editor);
        // Focus comes before binding. The binding wraps this editor's input connection, which is
        // where the service's commits land, and its two zeros are the uid and pid.
        editor.requestFocus();
        ((InputMethod) service.onCreateInputMethodInterface()).bindInput(
                new InputBinding(editor.onCreateInputConnection(new EditorInfo()), null, 0, 0));
    }

    /** Hands each code on as KeyboardView does for a tap: press, key, release. */
    private void tap(int... codes) {
        for (int code : codes) {
            service.onPress(code);
            // The tapped code is the only entry in the codes array.
            service.onKey(code, new int[]{code});
            service.onRelease(code);
        }
    }

    private String text() {
        return editor.getText().toString();
    }

    /** Asserts that the keyboard shows the page holding this key code. */
    private void assertPage(int code) {
        // Matches only codes[0] of each key, so a code listed as a key's second alternative does
        // not count.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return;
        }
        throw new AssertionError("the page shown has no key " + code);
    }

    /** Taps the first code of each step and asserts that the page then holds the second. */
    private void walk(int[][] steps) {
        // Each expectation depends on the page that the previous tap left.
        for (int[] step : steps) {
            tap(step[0]);
            assertPage(step[1]);
        }
    }

    @Test
    public void startsOnQwerty() {
        assertPage('q');
        assertPage(700);
        assertPage(Keyboard.KEYCODE_DONE);
        assertNotNull(service.onCreateInputView().findViewById(R.id.adView));
    }

    @Test
    public void typesLettersCapitalsDeletesAndEnters() {
        List<Integer> enter = new ArrayList<>();
        // Records the action of each key event that reaches the editor, and returning false lets
        // the editor still handle it.
        editor.setOnKeyListener((v, code, event) -> {
            enter.add(event.getAction());
            return false;
        });
        tap('h', 'i', Keyboard.KEYCODE_SHIFT, 'a');
        assertEquals("hiA", text());
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("hi", text());
        // 128512 lies beyond 0xFFFF, so it commits as two chars, and the next single DELETE
        // removes both, leaving hi.
        tap(128512);
        assertEquals("hi\uD83D\uDE00", text());
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("hi", text());
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("h", text());
        tap(Keyboard.KEYCODE_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("h\n", text());
        // Exactly one down and one up arrive, so the earlier letters and deletes reached the
        // editor without key events.
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), enter);
    }

    @Test
    public void textFaceKeysCommitTheirFaces() {
        tap(900008);
        assertPage(55557);
        tap(55557, 55552);
        assertEquals(":-)", text());
    }

    @Test
    public void emojiCategoriesPageAndCommit() {
        tap(900002);
        assertPage(127813);
        // From the first emoji page, one 15001 shows 127819, three more show 127831, and one 15000
        // steps back to 127825.
        tap(15001);
        assertPage(127819);
        tap(15001, 15001, 15001);
        assertPage(127831);
        tap(15000);
        assertPage(127825);
        tap(900009, 15017);
        assertPage(70011);
        // The code of the emoji key, 128513, is committed as its UTF-16 surrogate pair.
        tap(900001, 128513);
        assertEquals("\uD83D\uDE01", text());
    }

    @Test
    public void pageKeysSwitchAndToggleBack() {
        // Several keys toggle: 700 goes to the 3461 page and back to q, 1000 swaps 3530 and 3461,
        // and 502, 888 and 1111 each open a page and close it again. None of these keys commits
        // text.
        int[][] steps = {{700, 3461}, {1000, 3530}, {1000, 3461}, {501, 502}, {502, '#'}, {502, 502},
                {501, 3461}, {700, 'q'}, {500, 888}, {888, '#'}, {888, 888}, {500, 'q'}, {1111, 9000},
                {1111, 'q'}, {8001, 3461}, {8000, 'q'}};
        walk(steps);
        assertEquals("", text());
    }

    @Test
    public void stickersPageAndCommitImages() {
        List<ContentInfo> received = new ArrayList<>();
        // Accepts image content, and returning null tells the editor that nothing is left over for
        // it to handle.
        editor.setOnReceiveContentListener(new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        // 700001 and 700002 open pages that start at 100001 and 100031, 15333 and 15332 move
        // forward fifteen key codes, and 15330 and 15331 move back.
        int[][] steps = {{700001, 100001}, {15333, 100016}, {15330, 100001}, {700002, 100031},
                {15332, 100046}, {15331, 100031}};
        walk(steps);
        // Tapping a sticker key sends one PNG clip with a file-provider content URI through the
        // content listener and commits no text.
        tap(100031);
        assertEquals(1, received.size());
        assertTrue(received.get(0).getClip().getDescription().hasMimeType("image/png"));
        assertEquals(Uri.parse("content://com.welvirix.akura.fileprovider/images/bs1.png"),
                received.get(0).getClip().getItemAt(0).getUri());
        assertEquals("", text());
    }

    @Test
    public void coloursAndThemesSetTheBackground() {
        // 11111 toggles its page, which ends back on the 9000 page that 11112 opened, while
        // 15019/15018 and 15021/15020 step forward and back.
        int[][] steps = {{11112, 9000}, {15019, 9011}, {15018, 9000}, {11111, 9025}, {15021, 9036},
                {15020, 9025}, {11111, 9000}};
        walk(steps);
        // Key 9001 sets a plain colour background and key 9026 a drawable one, both on the
        // keyboard view itself.
        tap(9001);
        assertEquals(service.getColor(R.color.colour2), ((ColorDrawable) view.getBackground()).getColor());
        tap(9026);
        assertEquals(R.drawable.w1, shadowOf(view.getBackground()).getCreatedFromResId());
        assertEquals("", text());
    }

    @Test
    public void suggestionsOfferAndReplaceTheWord() {
        Application application = RuntimeEnvironment.getApplication();
        // After "we h" no suggestion popup is showing, and one more letter makes it show three
        // words.
        tap('w', 'e', ' ', 'h');
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
        tap('e');
        popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(3, list.getCount());
        int help = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("help")) help = i;
        }
        // Choosing help replaces the partial word "he", adds a space and dismisses the popup.
        list.performItemClick(null, help, help);
        assertEquals("we help ", text());
        assertFalse(popup.isShowing());
    }

    @Test
    public void appKeysStartMainActivity() {
        Application application = RuntimeEnvironment.getApplication();
        // Stores the ServiceProvider value that key 800001 later passes to MainActivity as an
        // extra.
        application.getSharedPreferences("MyAppPreferences", 0).edit().putString("ServiceProvider", "Dialog").commit();
        tap(11115);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        tap(800001);
        started = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Dialog", started.getStringExtra(""));
        Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        TextView screen = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Akura", screen.getText().toString());
    }

    @Test
    public void gifKeyOpensTheGifPage() {
        tap(20000);
        assertPage(20001);
    }

    @Test
    public void helpKeyShowsTheHelpDialog() {
        // Without overlay permission, the help key opens the overlay-permission settings for this
        // package. Once permission is granted, the same key shows an alert dialog.
        tap(800008);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals(Uri.parse("package:com.welvirix.akura"), started.getData());
        ShadowSettings.setCanDrawOverlays(true);
        tap(800008);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
