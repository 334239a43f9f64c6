/*
 * Stand-in for RongCloud IMKit's AlterDialogFragment (not served by any registry): a two-button
 * alert as a support DialogFragment; the buttons go to the AlterDialogBtnListener.
 */
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class AlterDialogFragment extends DialogFragment {

    public interface AlterDialogBtnListener {
        void onDialogPositiveClick(AlterDialogFragment fragment);

        void onDialogNegativeClick(AlterDialogFragment fragment);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCEL = "cancel";
    private static final String ARG_OK = "ok";

    private AlterDialogBtnListener listener = null;

    public AlterDialogFragment() {
    }

    public static AlterDialogFragment newInstance(String title, String message, String cancelBtnText,
                                                  String okBtnText) {
        AlterDialogFragment fragment = new AlterDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CANCEL, cancelBtnText);
        args.putString(ARG_OK, okBtnText);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAlterDialogBtnListener(AlterDialogBtnListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, AlterDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = args.getString(ARG_TITLE);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(args.getString(ARG_MESSAGE));
        builder.setNegativeButton(args.getString(ARG_CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogNegativeClick(AlterDialogFragment.this);
                }
            }
        });
        builder.setPositiveButton(args.getString(ARG_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogPositiveClick(AlterDialogFragment.this);
                }
            }
        });
        return builder.create();
    }
}
