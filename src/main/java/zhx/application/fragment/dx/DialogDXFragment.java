/*
 * Shows a security-check dialog and reports the outcome to a DialogDXInterface. The 验证 button
 * calls onSuccess with a newly generated token, and 取消 calls onFail. newDialogFragment creates the
 * fragment, stores the callback and shows it in one step, so callers never call the constructor or
 * show the dialog themselves.
 */
package zhx.application.fragment.dx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.UUID;

/**
 * 人机验证对话框。The DX captcha it wraps is not rebuilt here: this is a plain stand-in where
 * "验证" passes with a fresh token and "取消" fails.
 */
public class DialogDXFragment extends DialogFragment {

    /**
     * Set only by newDialogFragment, before show, so it is in place before either button can be
     * tapped.
     */
    private DialogDXInterface dialogDXInterface;

    public static DialogDXFragment newDialogFragment(Activity activity, DialogDXInterface dialogDXInterface) {
        DialogDXFragment fragment = new DialogDXFragment();
        fragment.dialogDXInterface = dialogDXInterface;
        fragment.show(activity.getFragmentManager(), "DialogDXFragment");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("安全验证")
                .setPositiveButton("验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each tap passes a different random UUID string as the token.
                        dialogDXInterface.onSuccess(UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogDXInterface.onFail();
                    }
                })
                .create();
    }

    public interface DialogDXInterface {
        void onSuccess(String token);

        void onFail();
    }
}
