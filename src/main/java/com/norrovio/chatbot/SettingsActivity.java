/*
 * Provides a settings screen where a spinner chooses the speech language. Each pick is written
 * straight into the shared static ChatbotModel.LANG_CODE, and this class stores nothing itself.
 * Each time the screen opens, the spinner starts on its placeholder row. Both the back key and the
 * toolbar up arrow close the activity.
 */
package com.norrovio.chatbot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.norrovio.chatbot.adpater.LangSpinnerAdapter;
import com.norrovio.chatbot.model.ChatbotModel;
import com.norrovio.chatbot.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    Spinner spnrLang;

    /**
     * Closes this screen and returns to the activity that opened it.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * android.R.id.home is the up arrow that onCreate enables. Finishing here returns to the
     * existing previous activity instead of starting a new parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The background drawable and top gravity apply to the whole window, not only to the
        // layout.
        this.getWindow().setBackgroundDrawableResource(R.drawable.backgnd);
        this.getWindow().setGravity(Gravity.TOP);

        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spnrLang = findViewById(R.id.spnrLanguage);
        setLanguage();

        // From here on, every pick the user makes runs the listener, including a pick of the
        // placeholder row.
        spnrLang.setOnItemSelectedListener(spnrLangOnSelectItem);
    }


    /**
     * The row order here must match the position cases in the listener. For example, row 3 is
     * "English-IN" and maps to "en-IN".
     */
    List<SpinnerItem> langItems = new ArrayList<>();
    /**
     * Maps a spinner position to a language code. Position 0, the placeholder, and position 1 both
     * give "en-US", and position 6 gives "ar". A position outside 0 to 6, or onNothingSelected,
     * leaves LANG_CODE as it was.
     */
    private final AdapterView.OnItemSelectedListener spnrLangOnSelectItem =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            ChatbotModel.LANG_CODE = "en-US";
                            break;
                        case 1:
                            ChatbotModel.LANG_CODE = "en-US";
                            break;
                        case 2:
                            ChatbotModel.LANG_CODE = "en-GB";
                            break;
                        case 3:
                            ChatbotModel.LANG_CODE = "en-IN";
                            break;
                        case 4:
                            ChatbotModel.LANG_CODE = "en-AU";
                            break;
                        case 5:
                            ChatbotModel.LANG_CODE = "en-CA";
                            break;
                        case 6:
                            ChatbotModel.LANG_CODE = "ar";
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };


    /**
     * Clears the list before filling it, so calling this again rebuilds the seven rows instead of
     * adding duplicates.
     */
    private void setLanguage() {
        langItems.clear();
        langItems.add(new SpinnerItem("Select Language", false));
        langItems.add(new SpinnerItem("English-US", false));
        langItems.add(new SpinnerItem("English-UK", false));
        langItems.add(new SpinnerItem("English-IN", false));
        langItems.add(new SpinnerItem("English-AU", false));
        langItems.add(new SpinnerItem("English-CA", false));
        langItems.add(new SpinnerItem("Arabic", false));

        LangSpinnerAdapter spinnerAdapter = new LangSpinnerAdapter(this, android.R.layout.simple_spinner_item, langItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrLang.setAdapter(spinnerAdapter);
        // Selecting the placeholder at once (not at the next layout) shows the prompt and does not
        // change the stored language, because the listener is attached after this call.
        spnrLang.setSelection(0, false);
        spinnerAdapter.notifyDataSetChanged();
    }
}
