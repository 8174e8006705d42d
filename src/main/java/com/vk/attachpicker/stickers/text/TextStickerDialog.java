/*
 * Builds a dialog with the text field and a Done view; the click handler does the work.
 */
package com.vk.attachpicker.stickers.text;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;

import io.reactivex.functions.Consumer;

/** Types a text sticker's text; Done hands a non-empty text on and closes. */
public class TextStickerDialog extends Dialog {
    public TextStickerDialog(Context context, String text, Consumer<String> onDone) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        EditText input = new EditText(context);
        input.setId(R.id.story_text_input);
        input.setText(text);
        layout.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        TextView done = new TextView(context);
        done.setId(R.id.story_text_done);
        done.setText(R.string.story_text_done);
        done.setOnClickListener(v -> {
            // Trimmed before the check, so a text of only spaces is not passed on, yet the dialog
            // still closes.
            String value = input.getText().toString().trim();
            try {
                if (!value.isEmpty()) {
                    onDone.accept(value);
                }
            } catch (Exception e) {
                // Consumer.accept declares a checked Exception, which is rethrown unchecked;
                // dismiss is then not reached.
                throw new RuntimeException(e);
            }
            dismiss();
        });
        layout.addView(done);
        setContentView(layout);
    }
}
