package atd.e;

import android.content.DialogInterface;

import com.adyen.checkout.dropin.internal.ui.DropInActivity;

import app.function.ActionFunction;

/**
 * Dismiss listener that dispatches on {@code kind}: 0 forwards the dismiss to the dialog controller,
 * any other value invokes the stored callback.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissHandler(final Object controller, final int kind) {
        this.kind = kind;
        this.target = controller;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                DialogController.handleDismiss((DialogController) target, dialogInterface);
                break;
            default:
                final int requestCode = DropInActivity.q;
                ((ActionFunction) target).invoke();
                break;

        }
    }
}
