/*
 * Dialog fragment that inflates fragment_dialog without a title bar and ignores back presses and
 * outside taps. The user closes it with the annuler button, which calls close().
 */
package com.evvevel.lvm.lvm;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class mDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dialog, container, false);
        setCancelable(false);//the dialog does not dismiss when pressing back button or outside the dialog
        // The no-title feature is requested here because window features must be set before the
        // dialog's content view is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Button button = (Button) v.findViewById(R.id.annuler);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return v;
    }
    public void close() {
        dismiss();
    }
}
