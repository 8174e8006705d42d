package com.dalsaza.lite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

/**
 * Reformats the number in an EditText on every edit, grouping digits with spaces.
 */
public class NumberTextWatcher implements TextWatcher {
    private DecimalFormat formatter;
    private EditText editText;

    public NumberTextWatcher(EditText view) {
        this.formatter = new DecimalFormat();
        DecimalFormatSymbols symbols = this.formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        this.formatter.setDecimalFormatSymbols(symbols);
        this.editText = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // The watcher is detached while the text is rewritten, since setText would otherwise
        // re-enter afterTextChanged. It is re-added at the end even when parsing fails.
        this.editText.removeTextChangedListener(this);
        try {
            int inilen = this.editText.getText().length();
            // Existing separators are stripped before parsing, so "1 2345" becomes "12345" and is
            // shown as "12 345".
            String v = editable.toString().replace(String.valueOf(this.formatter.getDecimalFormatSymbols().getGroupingSeparator()), "");
            // Text that does not parse, such as empty input, is left as typed.
            // Only the integer part is reformatted; a decimal separator and what follows it stay as typed.
            int d = v.indexOf(this.formatter.getDecimalFormatSymbols().getDecimalSeparator());
            Number n = this.formatter.parse(d >= 0 ? v.substring(0, d) : v);
            int cp = this.editText.getSelectionStart();
            this.editText.setText(this.formatter.format(n) + (d >= 0 ? v.substring(d) : ""));
            int endlen = this.editText.getText().length();
            // Keep the cursor at the same place relative to the inserted separators
            int sel = Math.max(0, cp + (endlen - inilen));
            // Example: cursor 5 in "12345" (length 5) becomes "12 345" (length 6), so the cursor
            // goes to 6. Positions before the start stay at the start; positions past the end fall
            // back to one before the end.
            if (sel >= 0 && sel <= this.editText.getText().length()) {
                this.editText.setSelection(sel);
            } else {
                this.editText.setSelection(this.editText.getText().length() - 1);
            }
        } catch (NumberFormatException e) {
        } catch (ParseException e) {
        }
        this.editText.addTextChangedListener(this);
    }
}
