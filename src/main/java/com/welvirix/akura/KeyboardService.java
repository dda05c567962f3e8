/*
 * Runs a soft keyboard as an Android input method whose key layouts, emoji pages, sticker images
 * and background themes are all driven by numeric key codes defined in XML layouts. onPress
 * changes the keyboard background for colour and theme codes. onRelease swaps layouts, pages
 * through emoji and sticker sets, opens screens or pickers and commits sticker images, while onKey
 * types text for every code not reserved for those actions. Layout toggles are tracked in String
 * fields that are null when off and empty when on, and each paged set keeps its own page counter.
 * After most keys, the last word before the cursor is matched against a loaded word list, and up
 * to three random matches appear in a popup that replaces the word when tapped.
 */
package com.welvirix.akura;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The service is also the listener for its own KeyboardView, so every touch on a key comes back
 * into onPress, onKey and onRelease of this same object, and all layout state lives in its fields.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener{

    /**
     * The view that draws whichever Keyboard layout is current; every layout switch replaces the
     * layout it shows but keeps this same view.
     */
    private KeyboardView keyboardView;
    /**
     * Root of the inflated keylayout, holding both the keyboard view and the ad view; it is
     * returned as the input view each time onCreateInputView runs.
     */
    private LinearLayout keyLayout;
    /**
     * The layout currently shown, rebuilt from XML on every switch; the shift branch in onKey
     * calls setShifted on whichever instance is held here.
     */
    private Keyboard keyboard;



    /**
     * Caps-lock state: it flips on each shift press and is not cleared after typing a letter or on
     * a layout switch.
     */
    private boolean isCap=false;
    /**
     * Toggle flags for paired layouts: null means the key has not been pressed an odd number of
     * times, and an empty string means it has. Each flag changes only when its own key is
     * released, so it records presses of that key, not which layout is on screen.
     */
    private String sinhala=null;
    private String numaric=null;
    private String numaric_sinhala=null;
    private String numaric2=null;
    private String numaric2_sinhala=null;
    private String sinhala2=null;
    private String settings=null;
    private String themes=null;
    private String colourPage=null;
    private String themesPage =null;
    private String emojiFace1=null;

    /**
     * Public and static so other classes can read it without a service reference; it stays null
     * until the input view is first built.
     */
    public static String[] dictionary;


    /**
     * Page counters for the paged sets, each starting at 1 and reset to 1 when its set is entered;
     * the next and back keys in onRelease read and move them within each set's page count.
     */
    private int emojiFoodPageCout=1;
    private int emojiFacePageCout=1;
    private int stickerPageCout=1;
    private int stickerPageCoutS=1;
    private int emojiGamePageCout=1;
    private int emojiAnimalAndNaturePageCout=1;
    private int emojiElectricPageCout=1;
    private int emojiSignalPageCout=1;
    private int emojiVehiclePageCout=1;
    private int emojiDotFacePageCout=1;
    private int emojiFlagPageCout=1;
    private int colourPageCout=1;
    private int themePageCout=1;



    /**
     * Starts at 1 and becomes 2 once the input view has been built, so the view tree, ads and
     * popup are created only once per service instance.
     */
    private int inputViewState=1;
    /**
     * The last code typed as plain text, read by the delete branch in onKey to decide whether one
     * or two chars must be removed.
     */
    private int previousCode=0;



    private AdView ad;

    /**
     * The suggestion popup, its list and its adapter are created together in initSuggestionsPopup
     * and reused for every update, so they must exist before the first key press.
     */
    private PopupWindow suggestionsPopup;
    private ListView suggestionsListView;
    private ArrayAdapter<String> suggestionsAdapter;

    /**
     * Words used for suggestions, filled in onCreate and only read afterwards by
     * filterSuggestions.
     */
    private List<String> wordList;


    /**
     * Loads the word list once per service instance; filterSuggestions iterates it on every typed
     * key, so it has to be ready before the input view is shown.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        wordList= WordListLoader.loadWordList(this);

    }


    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();



    }

    /**
     * Builds the view tree only on the first call, guarded by inputViewState. Later calls return
     * the same keyLayout, which keeps the current layout, background colour and page counters as
     * they were.
     */
    @Override
    public View onCreateInputView() {
        System.out.println("onCreateInputView");

            if (inputViewState == 1) {
                // Inflated with a null parent because the input method framework attaches the
                // returned view itself.
                keyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.keylayout, null);
                keyboardView = keyLayout.findViewById(R.id.keyboard);
                ad = keyLayout.findViewById(R.id.adView);

                // Filled here rather than in onCreate, so the static array stays null until the
                // keyboard is first displayed.
                dictionary =getResources().getStringArray(R.array.itemlist);

                // The completion callback is empty, so ad loading does not wait for
                // initialisation; the request below is issued right away.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                AdRequest adRequest=new AdRequest.Builder().build();
                ad.loadAd(adRequest);


                // The first build always starts on the qwerty layout, which matches every toggle
                // flag starting as null.
                keyboard = new Keyboard(this, R.xml.qwerty);
                ArrayList<View> childViews = new ArrayList<>();
                childViews.add(ad);
                keyboardView.addChildrenForAccessibility(childViews);
                // Setting the listener makes key touches call back into this service; it is set
                // again after every layout switch in onRelease.
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                // The popup must be built before any key press, because onKey calls
                // updateSuggestions, which uses suggestionsPopup and suggestionsAdapter directly.
                initSuggestionsPopup();

                inputViewState = 2;
            }
            return keyLayout;
    }

    private static final String PREF_NAME = "MyAppPreferences";
    private static final String KEY_SERVICE_PROVIDER = "ServiceProvider";

    /**
     * Reads the provider string from the private preference file; it returns null when nothing has
     * been stored under the key. Being static, any Context can call it, not only this service.
     */
    public static String getServiceProvider(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SERVICE_PROVIDER, null);
    }

    /**
     * Runs when a key is touched down, so background changes show before the finger lifts. Codes
     * 9001 to 9021 select colour resources and 9025 to 9046 select drawable themes; each check is
     * independent, and any code outside these ranges leaves the background as it was.
     */
    @Override
    public void onPress(int key) {

        // Prints each pressed code to standard output, which lands in logcat and helps map a key
        // in the XML layouts to the branches here.
        System.out.println(String.valueOf(key));
        if (key==9000){
            keyboardView.setBackgroundResource(R.color.red);
        }
        if (key==9000){
            keyboardView.setBackgroundResource(R.color.colour1);
        }
        if (key==9001){
            keyboardView.setBackgroundResource(R.color.colour2);
        }
        if (key==9002){
            keyboardView.setBackgroundResource(R.color.colour3);
        }
        if (key==9003){
            keyboardView.setBackgroundResource(R.color.colour4);
        }
        if (key==9004){
            keyboardView.setBackgroundResource(R.color.colour5);
        }
        if (key==9005){
            keyboardView.setBackgroundResource(R.color.colour6);
        }
        if (key==9006){
            keyboardView.setBackgroundResource(R.color.colour7);
        }
        if (key==9007){
            keyboardView.setBackgroundResource(R.color.colour8);
        }
        if (key==9008){
            keyboardView.setBackgroundResource(R.color.colour9);
        }
        if (key==9009){
            keyboardView.setBackgroundResource(R.color.colour10);
        }
        if (key==9010){
            keyboardView.setBackgroundResource(R.color.colour11);
        }
        if (key==9011){
            keyboardView.setBackgroundResource(R.color.colour12);
        }
        if (key==9012){
            keyboardView.setBackgroundResource(R.color.colour13);
        }
        if (key==9013){
            keyboardView.setBackgroundResource(R.color.colour14);
        }
        if (key==9014){
            keyboardView.setBackgroundResource(R.color.colour15);
        }
        if (key==9015){
            keyboardView.setBackgroundResource(R.color.colour16);
        }
        if (key==9016){
            keyboardView.setBackgroundResource(R.color.colour17);
        }
        if (key==9017){
            keyboardView.setBackgroundResource(R.color.colour18);
        }
        if (key==9018){
            keyboardView.setBackgroundResource(R.color.colour19);
        }
        if (key==9019){
            keyboardView.setBackgroundResource(R.color.colour20);
        }
        if (key==9020){
            keyboardView.setBackgroundResource(R.color.colour21);
        }
        if (key==9021){
            keyboardView.setBackgroundResource(R.color.colorBlack);
        }
        // From here on, the codes select drawable resources rather than plain colours, using the
        // same background call.
        if (key==9025){
            keyboardView.setBackgroundResource(R.drawable.theme1);
        }
        if (key==9026){
            keyboardView.setBackgroundResource(R.drawable.w1);
        }
        if (key==9027){
            keyboardView.setBackgroundResource(R.drawable.theme3);
        }
        if (key==9028){
            keyboardView.setBackgroundResource(R.drawable.w2);
        }
        if (key==9029){
            keyboardView.setBackgroundResource(R.drawable.w4);
        }
        if (key==9030){
            keyboardView.setBackgroundResource(R.drawable.theme6);
        }
        if (key==9031){
            keyboardView.setBackgroundResource(R.drawable.theme7);
        }
        if (key==9032){
            keyboardView.setBackgroundResource(R.drawable.w5);
        }
        if (key==9033){
            keyboardView.setBackgroundResource(R.drawable.theme9);
        }
        if (key==9034){
            keyboardView.setBackgroundResource(R.drawable.w6);
        }
        if (key==9035){
            keyboardView.setBackgroundResource(R.drawable.w7);
        }
        if (key==9036){
            keyboardView.setBackgroundResource(R.drawable.theme12);
        }
        if (key==9037){
            keyboardView.setBackgroundResource(R.drawable.theme13);
        }
        if (key==9038){
            keyboardView.setBackgroundResource(R.drawable.theme14);
        }
        if (key==9039){
            keyboardView.setBackgroundResource(R.drawable.theme15);
        }
        if (key==9040){
            keyboardView.setBackgroundResource(R.drawable.theme16);
        }
        if (key==9041){
            keyboardView.setBackgroundResource(R.drawable.theme17);
        }
        if (key==9042){
            keyboardView.setBackgroundResource(R.drawable.theme18);
        }
        if (key==9043){
            keyboardView.setBackgroundResource(R.drawable.theme19);
        }
        if (key==9044){
            keyboardView.setBackgroundResource(R.drawable.theme20);
        }
        if (key==9045){
            keyboardView.setBackgroundResource(R.drawable.theme21);
        }
        if (key==9046){
            keyboardView.setBackgroundResource(R.drawable.theme22);
        }

    }

    /**
     * Handles every non-typing action when a key is let go: layout toggles, direct switches,
     * paging, launching screens and committing stickers. The ifs are not chained with else, so
     * each block tests the code on its own. A new action code must also be added to the exclusion
     * test in onKey, or it will be typed as text as well.
     */
    @Override
    public void onRelease(int key) {

        System.out.println(key+"");
        // Toggle pattern: with the flag null, releasing 700 loads sinhala and sets the flag to
        // empty; releasing it again loads qwerty and sets it back to null. If another key has
        // switched layouts in between, the flag still reads as on, and the next 700 press loads
        // qwerty.
        if (sinhala==null){
            if (key==700){
                // Every switch parses the XML into a fresh Keyboard, attaches it and registers
                // this service as listener again; the new Keyboard starts unshifted while isCap
                // keeps its value.
                keyboard = new Keyboard(this, R.xml.sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                sinhala="";
            }
        }else {
            if (key==700){
                keyboard = new Keyboard(this, R.xml.qwerty);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                sinhala=null;
            }
        }

        // Code 500 toggles between qwerty and the first numeric layout, using the numaric flag.
        if (numaric==null){
            if (key==500){
                keyboard = new Keyboard(this, R.xml.numaric);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric="";
            }
        }else {
            if (key==500){
                keyboard = new Keyboard(this, R.xml.qwerty);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric=null;
            }
        }

        // Code 501 toggles between the Sinhala letters and numaric_sinhala; its off branch returns
        // to sinhala, not to qwerty.
        if (numaric_sinhala==null){
            if (key==501){
                keyboard = new Keyboard(this, R.xml.numaric_sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric_sinhala="";
            }
        }else {
            if (key==501){
                keyboard = new Keyboard(this, R.xml.sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric_sinhala=null;
            }
        }

        // Code 502 steps between the two Sinhala numeric layouts; its off branch returns to
        // numaric_sinhala, not to the letters.
        if (numaric2_sinhala==null){
            if (key==502){
                keyboard = new Keyboard(this, R.xml.numaric2_sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric2_sinhala ="";
            }
        }else {
            if (key==502){
                keyboard = new Keyboard(this, R.xml.numaric_sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric2_sinhala =null;
            }
        }

        // Code 1000 toggles between the two Sinhala letter layouts, returning to sinhala when
        // switched off.
        if (sinhala2 ==null){
            if (key==1000){
                keyboard = new Keyboard(this, R.xml.sinhala2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                sinhala2="";
            }
        }else {
            if (key==1000){
                keyboard = new Keyboard(this, R.xml.sinhala);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                sinhala2=null;
            }
        }

        // Code 888 steps between the two numeric layouts; its off branch returns to numaric, not
        // to qwerty.
        if (numaric2==null){
            if (key==888){
                keyboard = new Keyboard(this, R.xml.numaric2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric2="";

            }
        }else {
            if (key==888){
                keyboard = new Keyboard(this, R.xml.numaric);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                numaric2=null;
            }
        }

        // Opening settings resets colourPageCout, because the colour paging keys treat the
        // settings layout itself as colour page one.
        if (settings==null){
            if (key==1111){
                colourPageCout=1;
                keyboard = new Keyboard(this, R.xml.settings);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                settings="";
            }
        }else {
            if (key==1111){
                keyboard = new Keyboard(this, R.xml.qwerty);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                settings=null;
            }
        }

        // Codes 8000 and 8001 switch straight to qwerty or sinhala without changing any toggle
        // flag.
        if (key==8000){
            keyboard = new Keyboard(this, R.xml.qwerty);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        if (key==8001){
            keyboard = new Keyboard(this, R.xml.sinhala);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        // The activity is started from a service context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (key==11115){
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        // Code 11111 opens the first theme page and returns to settings on the next press;
        // themePageCout is reset so 15020 and 15021 page from theme page one.
        if (themes==null){
            if (key==11111){
                themePageCout=1;
                keyboard = new Keyboard(this, R.xml.theme);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themes="";
            }
        }else {
            if (key==11111){
                keyboard = new Keyboard(this, R.xml.settings);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themes=null;
            }
        }
        //colourPage
        if (colourPage==null){
            // Code 11112 uses its own flag: the first press shows settings and resets the colour
            // pages, and the next press returns to qwerty.
            if (key==11112){
                colourPageCout=1;
                keyboard = new Keyboard(this, R.xml.settings);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                colourPage="";
            }
        }else {
            if (key==11112){
                keyboard = new Keyboard(this, R.xml.qwerty);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                colourPage=null;
            }
        }

        if (themesPage==null){
            // Code 11113 opens the first theme page like 11111, but its off branch returns to
            // qwerty instead of settings.
            if (key==11113){
                themePageCout=1;
                keyboard = new Keyboard(this, R.xml.theme);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themesPage="";
            }
        }else {
            if (key==11113){
                keyboard = new Keyboard(this, R.xml.qwerty);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themesPage=null;
            }
        }

        // Codes 11114 and 20001 both open the system picker of enabled input methods, letting the
        // user switch away from this keyboard.
        if (key==11114){
            InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
        }
        //emojiFace1
        if (key==900001){
            // Entering a paged set always restarts at page one, since the next and back keys read
            // only this counter to decide which layout to load.
            emojiFacePageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_face1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);
            emojiFace1="";
        }
        // Codes 700001 and 700002 enter the two sticker sets, each resetting its own counter to
        // page one.
        if (key==700001){
            stickerPageCout=1;
            keyboard = new Keyboard(this, R.xml.sticker1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);
        }
        if (key==700002){
            stickerPageCoutS=1;
            keyboard = new Keyboard(this, R.xml.sticker1s);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);
        }
        if (key==800001){
           // The stored provider value, which may be null, is passed to MainActivity as an extra;
           // the activity has to read it under the identical key literal.
           String serviceProvider=getServiceProvider(this);
           Intent i = new Intent(this, MainActivity.class);
           i.putExtra("",serviceProvider);
       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(i);
        }
        if (key==800008){
            // Shows the help image dialog; showImageToast first checks the overlay permission and
            // may open settings instead.
            showImageToast(R.drawable.help);
        }
        if (key==900002){
            // Code 900002 enters the food pages at page one.
            emojiFoodPageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_food1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);
        }
        // Back key for the food pages: it does nothing on page one; otherwise the counter drops
        // first and the layout for the new value is loaded, so from 3 it becomes 2 and emoji_food2
        // is shown.
        if (key==15000){
            if (emojiFoodPageCout!=1){
                emojiFoodPageCout--;
                if (emojiFoodPageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_food1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
               else if (emojiFoodPageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_food2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
               else if (emojiFoodPageCout==3){
                    keyboard = new Keyboard(this, R.xml.emoji_food3);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }

               else if (emojiFoodPageCout==4){
                keyboard = new Keyboard(this, R.xml.emoji_food4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                }

            }
        }
        // Next key for the four food pages: counter n loads emoji_food(n+1) and increments, so 2
        // loads emoji_food3 and becomes 3. On page 4 the last page is reloaded without an
        // increment, so the counter never exceeds 4.
        if (key==15001){
            if (emojiFoodPageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_food2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFoodPageCout++;
            }
            else if (emojiFoodPageCout==2){
                keyboard = new Keyboard(this, R.xml.emoji_food3);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFoodPageCout++;
            }
            else if (emojiFoodPageCout==3){
                keyboard = new Keyboard(this, R.xml.emoji_food4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFoodPageCout++;
            }
            else if (emojiFoodPageCout==4){
                keyboard = new Keyboard(this, R.xml.emoji_food4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

//emojiFace
        if (key==15003){
            // Next key for the eleven face pages, following the food rule: counter n loads
            // emoji_face(n+1) and increments, and at 11 emoji_face11 is reloaded with the counter
            // left at 11.
            if (emojiFacePageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_face2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }
            else if (emojiFacePageCout==2){
                keyboard = new Keyboard(this, R.xml.emoji_face3);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }
            else if (emojiFacePageCout==3){
                keyboard = new Keyboard(this, R.xml.emoji_face4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==4){
                keyboard = new Keyboard(this, R.xml.emoji_face5);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }
                else if (emojiFacePageCout==5){
                keyboard = new Keyboard(this, R.xml.emoji_face6);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==6){
                keyboard = new Keyboard(this, R.xml.emoji_face7);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==7){
                keyboard = new Keyboard(this, R.xml.emoji_face8);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==8){
                keyboard = new Keyboard(this, R.xml.emoji_face9);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==9){
                keyboard = new Keyboard(this, R.xml.emoji_face10);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==10){
                keyboard = new Keyboard(this, R.xml.emoji_face11);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFacePageCout++;
            }else if (emojiFacePageCout==11){
                keyboard = new Keyboard(this, R.xml.emoji_face11);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }

        }

        // Each sticker set has two pages: the next key moves from 1 to 2 and after that keeps
        // reloading page two.
        if (key==15333){
            if (stickerPageCout==1){
                keyboard = new Keyboard(this, R.xml.sticker2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                stickerPageCout++;
            }
            else if (stickerPageCout==2){
                keyboard = new Keyboard(this, R.xml.sticker2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        // The same two-page paging is applied to the second sticker set, with its own counter
        // stickerPageCoutS.
        if (key==15332){
            if (stickerPageCoutS==1){
                keyboard = new Keyboard(this, R.xml.sticker2s);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                stickerPageCoutS++;
            }
            else if (stickerPageCoutS==2){
                keyboard = new Keyboard(this, R.xml.sticker2s);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }
//emojiMinus
        if (key==15002){
            // Back key for faces: it decrements first and then loads the page for the new value;
            // on page one nothing changes, so the counter stays between 1 and 11.
            if (emojiFacePageCout!=1){
                emojiFacePageCout--;
                if (emojiFacePageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_face1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiFacePageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_face2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiFacePageCout==3){
                    keyboard = new Keyboard(this, R.xml.emoji_face3);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==4){
                    keyboard = new Keyboard(this, R.xml.emoji_face4);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==5){
                    keyboard = new Keyboard(this, R.xml.emoji_face5);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==6){
                    keyboard = new Keyboard(this, R.xml.emoji_face6);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==7){
                    keyboard = new Keyboard(this, R.xml.emoji_face7);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==8){
                    keyboard = new Keyboard(this, R.xml.emoji_face8);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==9){
                    keyboard = new Keyboard(this, R.xml.emoji_face9);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiFacePageCout==10){
                    keyboard = new Keyboard(this, R.xml.emoji_face10);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiFacePageCout==11){
                    keyboard = new Keyboard(this, R.xml.emoji_face11);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }

        // Back key for the first sticker set: from page 2 the counter becomes 1 and sticker1 is
        // loaded; on page one it does nothing.
        if (key==15330) {
            if (stickerPageCout!=1){
                stickerPageCout--;
                if (stickerPageCout==1){
                    keyboard = new Keyboard(this, R.xml.sticker1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else
                    if (stickerPageCout==2){
                    keyboard = new Keyboard(this, R.xml.sticker2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }
        // Back key for the second sticker set, mirroring the one above with stickerPageCoutS and
        // the sticker1s and sticker2s layouts.
        if (key==15331){
            if (stickerPageCoutS!=1){
                stickerPageCoutS--;
                if (stickerPageCoutS==1){
                    keyboard = new Keyboard(this, R.xml.sticker1s);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (stickerPageCoutS==2){
                    keyboard = new Keyboard(this, R.xml.sticker2s);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }


       // Codes 100001 to 100030 each commit one drawable to the editor as image content. The
       // drawable's resource name becomes its cache file name, so each send rewrites the file
       // under that name before committing it.
       if (key==100001){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.b1);

      }if (key==100002){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.b2);

      }if (key==100003){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.b3);

      }if (key==100004){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.b4);

      }if (key==100005){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.b5);

      }if (key==100006){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.c1);

      }if (key==100007){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.c2);

      }if (key==100008){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.c3);

      }if (key==100009){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.c4);

      }if (key==100010){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.c5);

      }if (key==100011){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.d1);

      }if (key==100012){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.d2);

      }if (key==100013){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.d3);

      }if (key==100014){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.d4);

      }if (key==100015){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.d5);

      }if (key==100016){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.e1);

      }if (key==100017){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.e2);

      }if (key==100018){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.e3);

      }if (key==100019){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.e4);

      }if (key==100020){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.e5);

      }if (key==100021){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.g1);

      }if (key==100022){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.g2);

      }if (key==100023){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.g3);

      }if (key==100024){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.g4);

      }if (key==100025){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.g5);

      }if (key==100026){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.x1);

      }if (key==100027){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.x2);

      }if (key==100028){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.x3);

      }if (key==100029){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.x4);

      }if (key==100030){
          commitDrawableImage(getCurrentInputConnection(), R.drawable.x5);

        }

        //bs

        if (key==100031){
            // Codes 100031 to 100060 map to a second block of drawables the same way, one code per
            // resource; all of them are listed in the exclusion test in onKey so they are never
            // typed as text.
            commitDrawableImage(getCurrentInputConnection(), R.drawable.bs1);

        }if (key==100032){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.bs2);

        }if (key==100033){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.bs3);

        }if (key==100034){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.bs4);

        }if (key==100035){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.bs5);

        }if (key==100036){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.cs1);

        }if (key==100037){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.cs2);

        }if (key==100038){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.cs3);

        }if (key==100039){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.cs4);

        }if (key==100040){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.cs5);

        }if (key==100041){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.ds1);

        }if (key==100042){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.ds2);

        }if (key==100043){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.ds3);

        }if (key==100044){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.ds4);

        }if (key==100045){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.ds5);

        }if (key==100046){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.es1);

        }if (key==100047){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.es2);

        }if (key==100048){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.es3);

        }if (key==100049){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.es4);

        }if (key==100050){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.es5);

        }if (key==100051){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.gs1);

        }if (key==100052){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.gs2);

        }if (key==100053){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.gs3);

        }if (key==100054){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.gs4);

        }if (key==100055){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.gs5);

        }if (key==100056){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.xs1);

        }if (key==100057){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.xs2);

        }if (key==100058){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.xs3);

        }if (key==100059){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.xs4);

        }if (key==100060){
            commitDrawableImage(getCurrentInputConnection(), R.drawable.xs5);

        }


     ///emojiGamePage
        if (key==900003){
            // Code 900003 enters the four game pages at page one.
            emojiGamePageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_game1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }

        // Next key for game pages: counter n loads emoji_game(n+1) and increments up to 4, where
        // emoji_game4 is reloaded and the counter stays at 4.
        if (key==15005){
            if (emojiGamePageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_game2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiGamePageCout++;
            }
            else if (emojiGamePageCout==2){
                keyboard = new Keyboard(this, R.xml.emoji_game3);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiGamePageCout++;
            }
            else if (emojiGamePageCout==3){
                keyboard = new Keyboard(this, R.xml.emoji_game4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiGamePageCout++;
            }
            else if (emojiGamePageCout==4){
                keyboard = new Keyboard(this, R.xml.emoji_game4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        // Back key for game pages: it decrements, then loads the page matching the new value, and
        // does nothing on page one.
        if (key==15004){
            if (emojiGamePageCout!=1){
                emojiGamePageCout--;
                if (emojiGamePageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_game1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiGamePageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_game2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }

                else if (emojiGamePageCout==3){
                    keyboard = new Keyboard(this, R.xml.emoji_game3);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }

                else if (emojiGamePageCout==4){
                    keyboard = new Keyboard(this, R.xml.emoji_game4);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }
                        //animals
        if (key==900004){
            // Code 900004 enters the six animal pages at page one.
            emojiAnimalAndNaturePageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_animals1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        // Next key for animal pages: counter n loads emoji_animals(n+1) and increments, so 5 loads
        // emoji_animals6 and becomes 6; at 6 the last page is reloaded.
        if (key==15007){
            if (emojiAnimalAndNaturePageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_animals2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiAnimalAndNaturePageCout++;
            }
            else if (emojiAnimalAndNaturePageCout==2){
                keyboard = new Keyboard(this, R.xml.emoji_animals3);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiAnimalAndNaturePageCout++;
            }
            else if (emojiAnimalAndNaturePageCout==3){
                keyboard = new Keyboard(this, R.xml.emoji_animals4);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiAnimalAndNaturePageCout++;
            }
            else if (emojiAnimalAndNaturePageCout==4){
                keyboard = new Keyboard(this, R.xml.emoji_animals5);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiAnimalAndNaturePageCout++;
            }
            else if (emojiAnimalAndNaturePageCout==5){
                keyboard = new Keyboard(this, R.xml.emoji_animals6);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiAnimalAndNaturePageCout++;
            }
            else if (emojiAnimalAndNaturePageCout==6){
                keyboard = new Keyboard(this, R.xml.emoji_animals6);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }

        }

        // Back key for animal pages: decrement first, then load the page for the new value, so
        // from 6 it becomes 5 and emoji_animals5 is shown.
        if (key==15006){
            if (emojiAnimalAndNaturePageCout!=1){
                emojiAnimalAndNaturePageCout--;
                if (emojiAnimalAndNaturePageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_animals1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiAnimalAndNaturePageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_animals2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }

                else if (emojiAnimalAndNaturePageCout==3){
                    keyboard = new Keyboard(this, R.xml.emoji_animals3);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (emojiAnimalAndNaturePageCout==4){
                    keyboard = new Keyboard(this, R.xml.emoji_animals4);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiAnimalAndNaturePageCout==5){
                    keyboard = new Keyboard(this, R.xml.emoji_animals5);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiAnimalAndNaturePageCout==6){
                    keyboard = new Keyboard(this, R.xml.emoji_animals6);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }


        //electric
        if (key==900005){
            // Code 900005 enters the two electric pages at page one.
            emojiElectricPageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_electric1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        // Two-page next key: from 1 it loads emoji_electric2 and sets the counter to 2; at 2 it
        // reloads the same page.
        if (key==15009){
            if (emojiElectricPageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_electric2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiElectricPageCout++;
            }else if (emojiElectricPageCout==2) {
                keyboard = new Keyboard(this, R.xml.emoji_electric2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        // Two-page back key: from 2 it returns to page one; on page one nothing happens.
        if (key==15008){
            if (emojiElectricPageCout!=1){
                emojiElectricPageCout--;
                if (emojiElectricPageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_electric1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiElectricPageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_electric2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }
        ////Vehicle
        if (key==900006){
            // Vehicle pages use the same two-page pattern, with codes 15011 for next and 15010 for
            // back.
            emojiVehiclePageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_vehicle1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        if (key==15011){
            if (emojiVehiclePageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_vehicle2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiVehiclePageCout++;
            }else if (emojiVehiclePageCout==2) {
                keyboard = new Keyboard(this, R.xml.emoji_vehicle2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        if (key==15010){
            if (emojiVehiclePageCout!=1){
                emojiVehiclePageCout--;
                if (emojiVehiclePageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_vehicle1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiVehiclePageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_vehicle2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }
        //Signal
        if (key==900007){
            // Signal pages use the same two-page pattern, with codes 15013 for next and 15012 for
            // back.
            emojiSignalPageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_singnal1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        if (key==15013){
            if (emojiSignalPageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_singnal2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiSignalPageCout++;
            }else if (emojiSignalPageCout==2) {
                keyboard = new Keyboard(this, R.xml.emoji_singnal2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        if (key==15012){
            if (emojiSignalPageCout!=1){
                emojiSignalPageCout--;
                if (emojiSignalPageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_singnal1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiSignalPageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_singnal2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }

        //emojiDotFace
        if (key==900008){
            // Every dot-face branch, entry, next and back alike, loads emoji_dot_face1, so the
            // counter moves between 1 and 2 while the visible layout stays the same.
            emojiDotFacePageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_dot_face1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        if (key==15015){
            if (emojiDotFacePageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_dot_face1);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiDotFacePageCout++;
            }else if (emojiDotFacePageCout==2) {
                keyboard = new Keyboard(this, R.xml.emoji_dot_face1);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        if (key==15014){
            if (emojiDotFacePageCout!=1){
                emojiDotFacePageCout--;
                if (emojiDotFacePageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_dot_face1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiDotFacePageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_dot_face1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }
        //emojiFlag
        if (key==900009){
            // Flag pages use the same two-page pattern, with codes 15017 for next and 15016 for
            // back.
            emojiFlagPageCout=1;
            keyboard = new Keyboard(this, R.xml.emoji_flag1);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }
        if (key==15017){
            if (emojiFlagPageCout==1){
                keyboard = new Keyboard(this, R.xml.emoji_flag2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                emojiFlagPageCout++;
            }else if (emojiFlagPageCout==2) {
                keyboard = new Keyboard(this, R.xml.emoji_flag2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
            }
        }

        if (key==15016){
            if (emojiFlagPageCout!=1){
                emojiFlagPageCout--;
                if (emojiFlagPageCout==1){
                    keyboard = new Keyboard(this, R.xml.emoji_flag1);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (emojiFlagPageCout==2){
                    keyboard = new Keyboard(this, R.xml.emoji_flag2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }


        //GIF
       if (key==20000){
            // Shows the gif layout; no flag or counter tracks it.
            keyboard = new Keyboard(this, R.xml.gif);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(this);

        }

       if (key==20001){
           InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
           imeManager.showInputMethodPicker();
       }

        // Colour paging: from page one, which is the settings layout, 15019 loads colour2 and sets
        // the counter to 2; at any other value it does nothing, so this key never moves the
        // counter above 2.
        if (key==15019){
            if (colourPageCout==1){
                keyboard = new Keyboard(this, R.xml.colour2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                colourPageCout++;
            }
        }

        // Back from colour2 decrements to 1 and loads settings rather than a colour page, since
        // the settings layout counts as colour page one.
        if (key==15018){
            if (colourPageCout!=1){
                colourPageCout--;
                if (colourPageCout==1){
                    keyboard = new Keyboard(this, R.xml.settings);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
                else if (colourPageCout==2){
                    keyboard = new Keyboard(this, R.xml.colour2);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }else if (colourPageCout==3){
                    keyboard = new Keyboard(this, R.xml.colour3);
                    keyboardView.setKeyboard(keyboard);
                    keyboardView.setOnKeyboardActionListener(this);
                }
            }
        }

        // Theme paging is a two-state switch: 15021 acts only on page 1 and 15020 only on page 2,
        // so repeated presses keep the counter between 1 and 2.
        if (key==15021){
            if (themePageCout==1){
                keyboard = new Keyboard(this, R.xml.theme2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themePageCout++;

            }
        }
        if (key==15020){
            if (themePageCout==2){
                keyboard = new Keyboard(this, R.xml.theme);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setOnKeyboardActionListener(this);
                themePageCout--;
            }
        }


    }


    /**
     * Types text for keys not reserved for onRelease, then refreshes suggestions for nearly every
     * key. The reserved codes are excluded by one long test, and any action code missing from it
     * would also be committed as a character.
     */
    @Override
    public void onKey(final int primaryCode, int[] keyCodes) {
        // Keys handled in onRelease (layout switches, colours, stickers) are not typed as text
        if(!(primaryCode==700 ||primaryCode==500 ||primaryCode==501 ||primaryCode==502 ||primaryCode==1000 ||primaryCode==888 ||primaryCode ==1111 ||primaryCode ==100060 ||primaryCode==9000 ||primaryCode==9001 ||primaryCode==9002 ||primaryCode==9003 ||primaryCode==9004 ||primaryCode==9005 ||primaryCode==100059 ||primaryCode ==8000 ||primaryCode ==8001 ||primaryCode ==9010 ||primaryCode ==9011 ||primaryCode ==9012 ||primaryCode ==9013 ||primaryCode ==15331  || primaryCode ==9014 ||primaryCode ==9015 ||primaryCode ==11111 ||primaryCode ==900001  || primaryCode ==900002 || primaryCode ==15001 ||primaryCode ==15332 || primaryCode ==15002 || primaryCode ==15003 || primaryCode ==15000 ||primaryCode ==900003 || primaryCode ==15004 || primaryCode ==15005 ||primaryCode ==700002 || primaryCode ==900004 ||primaryCode ==900005 || primaryCode ==900006 || primaryCode ==900007 ||primaryCode ==900008 || primaryCode ==900009 ||primaryCode ==800008 || primaryCode ==15006 ||primaryCode==15007 || primaryCode ==15008 ||primaryCode ==15009 || primaryCode ==15010 ||primaryCode ==15011 || primaryCode ==100029 ||primaryCode ==15012 || primaryCode ==15013 ||primaryCode ==15014 || primaryCode ==15015 ||primaryCode ==15016 || primaryCode ==15017 ||primaryCode ==100030 || primaryCode ==15018 ||primaryCode == 15019 || primaryCode ==15020 ||primaryCode == 15021 || primaryCode ==800001 ||primaryCode ==700001 || primaryCode ==15333 ||primaryCode == 20000 || primaryCode ==20001 ||primaryCode == 11112 || primaryCode ==11113 ||primaryCode ==11114 || primaryCode ==9006 ||primaryCode ==15330 || primaryCode ==9007 ||primaryCode ==9008 || primaryCode ==9009 ||primaryCode ==9016 || primaryCode ==9017 ||primaryCode ==9018 || primaryCode ==9019 ||primaryCode ==9020 || primaryCode ==9021 ||primaryCode ==9022 || primaryCode ==9023 ||primaryCode ==9024 || primaryCode ==9025 ||primaryCode ==9026 || primaryCode ==9027 ||primaryCode ==9028 || primaryCode ==9029 ||primaryCode ==9030 || primaryCode ==9031 ||primaryCode ==9032 || primaryCode ==9033 ||primaryCode ==9034 || primaryCode ==9035 ||primaryCode ==9036 || primaryCode ==9037 ||primaryCode ==9038 || primaryCode ==9039 ||primaryCode ==9040 || primaryCode ==9041 ||primaryCode ==9042 || primaryCode ==9043 ||primaryCode ==9044 || primaryCode ==9045 ||primaryCode ==9046 ||primaryCode ==11115  || primaryCode ==100001  || primaryCode ==100002 || primaryCode ==100003  || primaryCode ==100004  || primaryCode ==100005  || primaryCode ==100006  || primaryCode ==100007  || primaryCode ==100008  || primaryCode ==100009  || primaryCode ==100010  || primaryCode ==100011  || primaryCode ==100012  || primaryCode ==100013  || primaryCode ==100014  || primaryCode ==100015  || primaryCode ==100016  || primaryCode ==100017  || primaryCode ==100018  || primaryCode ==100019  || primaryCode ==100020  || primaryCode ==100021  || primaryCode ==100022  || primaryCode ==100023  || primaryCode ==100024  || primaryCode ==100025  || primaryCode ==100026  || primaryCode ==100027  || primaryCode ==100028   || primaryCode ==100031   || primaryCode ==100032   || primaryCode ==100033   || primaryCode ==100034   || primaryCode ==100035   || primaryCode ==100036   || primaryCode ==100037   || primaryCode ==100038   || primaryCode ==100039   || primaryCode ==100040   || primaryCode ==100041   || primaryCode ==100042   || primaryCode ==100043   || primaryCode ==100044   || primaryCode ==100045  || primaryCode ==100046  || primaryCode ==100047 || primaryCode==100048 || primaryCode==100049 || primaryCode==100050 || primaryCode==100051 || primaryCode==100052 || primaryCode==100053 || primaryCode==100054 || primaryCode==100055 || primaryCode==100056 || primaryCode==100057 || primaryCode==100058)) {

        InputConnection ic = getCurrentInputConnection();
        // The click sound plays only for typed keys, because reserved action codes never reach
        // this line.
        playClick(primaryCode);


        // Deletes one char, or two when the last typed code was 100000 or more. Such a code was
        // committed by Character.toChars as a surrogate pair, so 128512, for example, produced two
        // chars.
        if (primaryCode == Keyboard.KEYCODE_DELETE){
            // Code points above 100000 were committed as two chars
            if (previousCode<100000){
                ic.deleteSurroundingText(1, 0);
            }
            else {
                System.out.println( " else " + primaryCode);
                ic.deleteSurroundingText(2, 0);
            }
            // previousCode is rebuilt from up to two chars before the cursor, so a second delete
            // also knows whether a pair sits there. codePointBefore joins a surrogate pair into
            // one code point, and null or empty text resets the value to 0.
            CharSequence before = ic.getTextBeforeCursor(2, 0);
            previousCode = before == null || before.length() == 0 ? 0 : Character.codePointBefore(before, before.length());
        }
        else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // invalidateAllKeys redraws every key so the labels show the new case; the typed case
            // itself comes from isCap in the default branch below.
            isCap =!isCap;
            keyboard.setShifted(isCap);
            keyboardView.invalidateAllKeys();
        }else if(primaryCode == Keyboard.KEYCODE_DONE){
            // Sends a full press and release of Enter, so the editor handles it like a hardware
            // Enter key and decides whether to submit or insert a newline.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        else if (primaryCode == 55552){
            // Codes 55552 to 55577 commit fixed text literals such as emoticons without updating
            // previousCode. A delete afterwards therefore goes by the code typed before them, so
            // after ":-)" a single delete removes only the ")".
            ic.commitText(String.valueOf(""),1);
        }
        else if (primaryCode == 55553){
            ic.commitText(String.valueOf(""),1);
        }
        else if (primaryCode == 55554){
            ic.commitText(String.valueOf(""),1);
        }
        else if (primaryCode == 55555){
            ic.commitText(String.valueOf(""),1);
        }else if (primaryCode == 55556){
            ic.commitText(String.valueOf(""),1);
        }else if (primaryCode == 55557){
            ic.commitText(":-)",1);
        }else if (primaryCode == 55558){
            ic.commitText(";-)",1);
        }else if (primaryCode == 55559){
            ic.commitText(":-(",1);
        }else if (primaryCode == 55560){
            ic.commitText(String.valueOf(""),1);
        }else if (primaryCode == 55561){
            ic.commitText(String.valueOf(""),1);
        }else if (primaryCode == 55562){
            ic.commitText("",1);
        }else if (primaryCode == 55563){
            ic.commitText(":@",1);
        }else if (primaryCode == 55564){
            ic.commitText("",1);
        }else if (primaryCode == 55565){
            ic.commitText(":$",1);
        }else if (primaryCode == 55566){
            ic.commitText("",1);
        }else if (primaryCode == 55567){
            ic.commitText(":'(",1);
        }else if (primaryCode == 55568){
            ic.commitText(":-*",1);
        }else if (primaryCode == 55569){
            ic.commitText(">:)",1);
        }else if (primaryCode == 55570){
            ic.commitText("0:)",1);
        }else if (primaryCode == 55571){
            ic.commitText(":-/",1);
        }else if (primaryCode == 55572){
            ic.commitText(":|",1);
        }else if (primaryCode == 55573){
            ic.commitText("",1);
        }else if (primaryCode == 55574){
            ic.commitText("<3",1);
        }else if (primaryCode == 55575){
            ic.commitText("@-}--",1);
        }else if (primaryCode == 55576){
            ic.commitText("",1);
        }else if (primaryCode == 55577){
            ic.commitText(":-#",1);
        }
        else if (primaryCode >= 60000 && primaryCode < 60050){
            // Codes 60000 to 60049 and 70000 to 70049 are delegated to helper methods; a code in
            // these ranges with no branch there commits nothing.
            writeHandWorkText(ic, primaryCode);
        }
        else if (primaryCode >= 70000 && primaryCode < 70050){
            writeFlag(ic, primaryCode);
        }
        else {
            // Only codes typed through this branch update previousCode, which the delete branch
            // reads.
            previousCode=primaryCode;
            if (primaryCode < 100000) {
                // Codes under 100000 are cast to one char and uppercased only when isCap is set
                // and the char is a letter, so 97 with isCap gives A while digits and punctuation
                // pass unchanged.
                char code = (char) primaryCode;
                ic.commitText(String.valueOf(Character.isLetter(code) && isCap ? Character.toUpperCase(code) : code), 1);
            }
            else
                ic.commitText(String.valueOf(Character.toChars(primaryCode)), 1);

        }
        }
        // This part runs for every code, reserved or not, because it sits outside the exclusion
        // test; it also guards against a missing connection before reading text.
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        if(primaryCode != Keyboard.KEYCODE_DELETE) {
            if(primaryCode != Keyboard.KEYCODE_DONE) {
                try{
                    // Reads up to 100 chars before the cursor and takes the last space-separated
                    // word. String.split drops trailing empties, so after "hi " the word is still
                    // "hi", and text made only of spaces gives an empty array whose last index
                    // throws; that exception, or one from a null read, is caught and logged below.
                    String[] words = inputConnection.getTextBeforeCursor(100,0).toString().split(" ");
                    updateSuggestions(words[words.length-1]);
                }catch (Exception e){
                    Log.d("error", String.valueOf(e));
                }

            }

        }
        else {
            // For delete the suggestions are not refreshed, and this call with both lengths zero
            // leaves the text as it is.
            inputConnection.deleteSurroundingText(0,0);
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Chooses the system key-click effect by code: 32 is space, 10 and KEYCODE_DONE are return,
     * KEYCODE_DELETE is delete, and anything else gets the standard click.
     */
    private void playClick(int keyCode){
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode){
            case 32:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default: audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }
    /**
     * Maps codes 60000 to 60021 to fixed text literals; codes 60022 to 60049, which onKey also
     * routes here, match no branch and commit nothing.
     */
    private void writeHandWorkText(InputConnection ic,int primaryCode){
        if(primaryCode == 60000){
            ic.commitText(String.valueOf(""), 1);
        }


        else if(primaryCode == 60001){
            ic.commitText(String.valueOf(""), 1);

        }


        else if(primaryCode == 60002){
            ic.commitText(String.valueOf(""), 1);

        }
       else if(primaryCode == 60003){
            ic.commitText(String.valueOf(""), 1);

        }
        else if(primaryCode == 60004){
            ic.commitText(String.valueOf(""), 1);

        }
        else if(primaryCode == 60005){
            ic.commitText(String.valueOf(""), 1);
        }

        else if(primaryCode == 60006){
            ic.commitText(String.valueOf(""), 1);
        }

        else if(primaryCode == 60007){
            ic.commitText(String.valueOf(""), 1);
        }

        else if(primaryCode == 60008){
            ic.commitText(String.valueOf(""), 1);
        }

        else if(primaryCode == 60009){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60010){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60011){
            ic.commitText(String.valueOf(""), 1);

        }
        else if(primaryCode == 60012){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60013){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60014){
            ic.commitText(String.valueOf(""), 1);

        }
        else if(primaryCode == 60015){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60016){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60017){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60018){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60019){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60020){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 60021){
            ic.commitText(String.valueOf(""), 1);

        }


    }
    /**
     * Maps codes 70000 to 70020 to fixed text literals; codes 70021 to 70049, which onKey also
     * routes here, match no branch and commit nothing.
     */
    private void writeFlag(InputConnection ic,int primaryCode){
        if(primaryCode == 70000){
            ic.commitText(String.valueOf(""), 1);


        }


        else if(primaryCode == 70001){
            ic.commitText(String.valueOf(""), 1);


        }


        else if(primaryCode == 70002){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70003){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70004){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70005){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70006){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70007){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70008){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70009){
            ic.commitText(String.valueOf(""), 1);


        }

        else if(primaryCode == 70010){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70011){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70012){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70013){
            ic.commitText(String.valueOf(""), 1);


        }

        else if(primaryCode == 70014){
            ic.commitText(String.valueOf(""), 1);


        }
        else if(primaryCode == 70015){
            ic.commitText(String.valueOf(""), 1);

        }
        else if(primaryCode == 70016){
            ic.commitText(String.valueOf(""), 1);


        }

        else if(primaryCode == 70017){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70018){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70019){
            ic.commitText(String.valueOf(""), 1);

        }

        else if(primaryCode == 70020){
            ic.commitText(String.valueOf(""), 1);

        }



    }

    /**
     * Commits a single space carrying an ImageSpan of drawable b1_1 at the cursor. The span is
     * exclusive at both ends, so text typed next to it is not included, and whether the image
     * appears is up to how the editor treats spans in committed text.
     */
    public void insertImage() {
        // Get the InputConnection for the editor
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Get the drawable from your resources
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.b1_1);

            if (drawable != null) {
                // Set the bounds for the drawable
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                // Create an ImageSpan from the drawable
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                // Create a SpannableString and attach the ImageSpan
                SpannableString spannableString = new SpannableString(" ");
                // The span covers index 0 to 1, which is exactly the one placeholder char of the
                // string.
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Insert the SpannableString at the current cursor position
                ic.commitText(spannableString, 1);
            }
        }
    }


     /**
      * Shows popup_image in an overlay dialog, since a service has no activity window to attach a
      * normal dialog to. Without overlay permission it opens the system settings page for this
      * package and returns, so the first press only asks and a later press shows the dialog. Any
      * exception raised on the way is reported in a toast holding its text.
      */
     private void showImageToast(int drawableResource) {
        try {
            if (!Settings.canDrawOverlays(this)) {
                // If the permission is not granted, request it
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // NEW_TASK is required to start an activity from the service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent, new Bundle());
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.popup_image, null);

            // Create the alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setPositiveButton("", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    });

            // The overlay window type has to be set on the dialog window before show(), and it
            // works only once the permission checked above is granted.
            AlertDialog alertDialog = builder.create();

            // Show the dialog
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            alertDialog.show();
        } catch (Exception ex) {
            Toast.makeText(this, String.valueOf(ex), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the drawable as a PNG under cache/images named after its resource entry, so b1
     * becomes images/b1.png, and returns a content URI for that file. The drawable must be a
     * BitmapDrawable or the cast throws, and an IOException while writing returns null, which
     * callers treat as no image. The authority is the package name plus ".fileprovider", which
     * must match a provider whose paths cover this cache folder.
     */
    public Uri convertDrawableToUri(int drawableResource) {
        // Convert drawable to bitmap
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(drawableResource)).getBitmap();

        // Create a temporary file to store the bitmap
        File imageDirectory = new File(getCacheDir(), "images");
        if (!imageDirectory.exists()) {
            // If the folder cannot be created, opening the stream below throws, and the method
            // returns null through the catch.
            imageDirectory.mkdirs();
        }

        File imageFile = new File(imageDirectory, getResources().getResourceEntryName(drawableResource) + ".png");
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality argument of 100 has no effect; try-with-resources
            // closes the stream even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        // Get URI for the file
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
    }

    /**
     * Places a content URI for the drawable on the clipboard as the primary clip labelled Image,
     * after showing the URI in a toast. When conversion fails the toast shows null and the
     * clipboard is left as it was.
     */
    public void putImageOnClipboard(int drawable) {
        // Get URI for the image resource
        Uri imageUri = convertDrawableToUri(drawable);

        Toast.makeText(this, String.valueOf(imageUri), Toast.LENGTH_SHORT).show();

        if (imageUri != null) {
            // Create ClipData with the image item
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // newUri uses the content resolver to look up the URI's MIME type for the clip
            // description.
            ClipData clip = ClipData.newUri(getContentResolver(), "Image", imageUri);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Renders a drawable into an ARGB_8888 bitmap of its intrinsic size. Drawables without an
     * intrinsic size report -1, and createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Sends a sticker through the content commit API rather than as text. The URI comes from
     * convertDrawableToUri, the description declares image/png, and the null third argument means
     * no link URI. The grant flag lets the receiving editor read the FileProvider URI; if the file
     * could not be written, nothing is committed.
     */
    private void commitDrawableImage(InputConnection ic, int drawableResource) {
        Uri imageUri = convertDrawableToUri(drawableResource);
        if (imageUri != null) {
            // Set metadata about the image
            ClipDescription description = new ClipDescription("image", new String[]{"image/png"});
            InputContentInfo contentInfo = new InputContentInfo(
                    imageUri,
                    description,
                    null
            );

            // Commit the image to the input field
            ic.commitContent(contentInfo, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, new Bundle());
        }
    }

    /**
     * Builds the suggestion popup once, as a list backed by an initially empty adapter whose item
     * taps commit the chosen word. The popup is not focusable, so showing it does not take input
     * focus from the editor, and keys keep reaching the service.
     */
    private void initSuggestionsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup, null);
        suggestionsListView = popupView.findViewById(R.id.suggestions_list);
        suggestionsAdapter = new ArrayAdapter<>(this, R.layout.suggestion_view, new ArrayList<>());
        suggestionsListView.setAdapter(suggestionsAdapter);

        suggestionsListView.setOnItemClickListener((parent, view, position, id) -> {
            String selectedSuggestion = suggestionsAdapter.getItem(position);
            if (selectedSuggestion != null) {
                commitSuggestion(selectedSuggestion);
            }
        });

        suggestionsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionsPopup.setOutsideTouchable(true);
        suggestionsPopup.setFocusable(false);
    }

    /**
     * Dismisses the popup when there are no matches; otherwise it replaces the adapter contents
     * and shows the popup if hidden. An input of one char, for example, always yields an empty
     * list and hides the popup.
     */
    private void updateSuggestions(String currentText) {
        List<String> suggestions = filterSuggestions(currentText);

        if (suggestions.isEmpty()) {
            suggestionsPopup.dismiss();
        } else {
            suggestionsAdapter.clear();
            suggestionsAdapter.addAll(suggestions);
            suggestionsAdapter.notifyDataSetChanged();
            showSuggestionsPopup();
        }
    }

    /**
     * Returns up to three random words from wordList that start with the input, for inputs of 2 to
     * 7 chars; any other length yields an empty list. When the length is N, suffixN equals the
     * whole input, so the branch taken matches the full input: "hel" has length 3, suffix3 is
     * "hel", and every word starting with "hel" is collected. startsWith compares chars exactly,
     * so matching is case-sensitive.
     */
    private List<String> filterSuggestions(String input) {
        List<String> filteredSuggestions = new ArrayList<>();
        String suffix2="";
        String suffix3="";
        String suffix4="";
        String suffix5="";
        String suffix6="";
        String suffix7="";
        if(input.length()>=2)
            suffix2 = input.substring(input.length() - 2);
        else
            suffix2=input;
         if(input.length()>=3)
             suffix3 = input.substring(input.length() - 3);
        else
            suffix3=input;
        if(input.length()>=4)
             suffix4 = input.substring(input.length() - 4);
        else
            suffix4=input;
        if(input.length()>=5)
             suffix5 = input.substring(input.length() - 5);
        else
            suffix5=input;
         if(input.length()>=6)
             suffix6 = input.substring(input.length() - 6);
        else
            suffix6=input;
        if(input.length()>=7)
             suffix7 = input.substring(input.length() - 7);
        else
            suffix7=input;


        if (input.length() == 7) {
            for (String word : wordList) {
                if (word.startsWith(suffix7)) {
                    filteredSuggestions.add(word);
                }
            }
        }
        else if (input.length() == 6) {
            for (String word : wordList) {
                if (word.startsWith(suffix6)) {
                    filteredSuggestions.add(word);
                }
            }
        }
        else if (input.length() == 5) {
            for (String word : wordList) {
                if (word.startsWith(suffix5)) {
                    filteredSuggestions.add(word);
                }
            }
        }


        else if (input.length() == 4) {
            for (String word : wordList) {
                if (word.startsWith(suffix4)) {
                    filteredSuggestions.add(word);
                }
            }
        }
        else if (input.length() == 3) {
            for (String word : wordList) {
                if (word.startsWith(suffix3)) {
                    filteredSuggestions.add(word);
                }
            }
        }
        else if (input.length() == 2){
            for (String word : wordList) {
                if (word.startsWith(suffix2)) {
                    filteredSuggestions.add(word);
                }
            }
        }
        // Shuffling before trimming picks a random three each time, so the shown words can change
        // between keys even for the same prefix; subList returns a view backed by the shuffled
        // list.
        Collections.shuffle(filteredSuggestions);
        if (filteredSuggestions.size()>3){
            return filteredSuggestions.subList(0,3);
        }
        return filteredSuggestions;
    }

    /**
     * Shows the popup only when hidden, anchored to the content view of the input method's own
     * window; InputMethodService.getWindow returns its dialog, and that dialog's getWindow gives
     * the Android Window. The offsets 0 and -360 are raw pixels, so the popup's position relative
     * to the keys varies with screen density.
     */
    private void showSuggestionsPopup() {
        if (!suggestionsPopup.isShowing()) {
            View rootView = getWindow().getWindow().getDecorView().findViewById(android.R.id.content);

            // Show the popup at a fixed position relative to the root view
            suggestionsPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, -360);
        }
    }

    /**
     * Returns the length of the last space-separated word in up to 100 chars before the cursor, or
     * 0 when the text is null or holds only spaces. Because split drops trailing empties, with "ab
     * hel" before the cursor it returns 3.
     */
    private int getCurrentWordLength(InputConnection ic) {
        CharSequence textBeforeCursor = ic.getTextBeforeCursor(100, 0);
        if (textBeforeCursor != null) {
            String[] words = textBeforeCursor.toString().split(" ");
            if (words.length > 0) {
                return words[words.length - 1].length();
            }
        }
        return 0;
    }

    /**
     * Replaces the current word with the suggestion followed by a space, then hides the popup;
     * with "hel" before the cursor it deletes 3 chars and commits "hello ".
     */
    private void commitSuggestion(String suggestion) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            int wordLength = getCurrentWordLength(inputConnection);
            inputConnection.deleteSurroundingText(wordLength, 0);
            inputConnection.commitText(suggestion + " ", 1);
            suggestionsPopup.dismiss();
        }
    }


}
