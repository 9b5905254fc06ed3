/*
 * Stand-in for CircleDialog (com.mylhyl.circledialog): Builder makes a titled list of items with a
 * cancel button, shown in a DialogFragment as an android AlertDialog; a tapped item is reported
 * by its position.
 */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.OnLvItemClickListener;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

public class CircleDialog {

    public static class Builder {
        private final DialogParams dialogParams = new DialogParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private String title;
        private int titleColor = 0xFF000000;
        private int textColor = 0xFF000000;
        private String[] items = new String[0];
        private OnLvItemClickListener itemListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setItems(String[] items, OnLvItemClickListener listener) {
            this.items = items;
            itemListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            ListDialog dialog = new ListDialog();
            dialog.builder = this;
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }

    public static class ListDialog extends DialogFragment {
        Builder builder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Builder b = builder;
            setCancelable(b.dialogParams.cancelable);
            ListView list = new ListView(requireContext());
            list.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, b.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTextColor(b.textColor);
                    return v;
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (b.itemListener == null || !b.itemListener.onItemClick(parent, view, position, id)) dismiss();
            });
            AlertDialog.Builder ab = new AlertDialog.Builder(requireContext()).setView(list);
            if (b.title != null) {
                SpannableString t = new SpannableString(b.title);
                t.setSpan(new ForegroundColorSpan(b.titleColor), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ab.setTitle(t);
            }
            if (b.negativeText != null) ab.setNegativeButton(b.negativeText, null);
            AlertDialog dialog = ab.create();
            dialog.setCanceledOnTouchOutside(b.dialogParams.canceledOnTouchOutside);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            Button negative = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negative != null) {
                negative.setTextColor(builder.negativeParams.textColor);
                negative.setOnClickListener(v -> {
                    dismiss();
                    if (builder.negativeListener != null) builder.negativeListener.onClick(v);
                });
            }
        }
    }
}
