/*
 * Confirmation dialog whose title, message and request code come from int arguments. Its two
 * buttons report the request code back to the host activity as accept or refuse.
 */
package com.ixsara.educationfuture.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixsara.educationfuture.R;

public class HintDialogFragment extends DialogFragment {

    public interface DialogResultListener {
        void onAccept(int requestCode);

        void onRefuse(int requestCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; title and message are string resource
        // ids passed to the builder.
        final int title = getArguments().getInt("title");
        final int message = getArguments().getInt("message");
        final int requestCode = getArguments().getInt("request_code");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    // The host activity must implement DialogResultListener, or this cast throws
                    // ClassCastException when a button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DialogResultListener) getActivity()).onAccept(requestCode);
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DialogResultListener) getActivity()).onRefuse(requestCode);
                    }
                }).create();
    }
}
