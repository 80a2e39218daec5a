// Stand-in for the action-sheet library the app was built with (not available): a small working
// replacement, own code written from the app's calls only. It lists the other buttons and a cancel
// entry in a plain AlertDialog, reports a tapped button by its 0-based index (cancel excluded) and
// reports the close with isCancel = true unless a button was tapped.
package lib.bottom.sheet;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class BottomSheet {

    public interface SheetListener {
        void onSheetDismissed(BottomSheet sheet, boolean isCancel);

        void onSheetButtonSelected(BottomSheet sheet, int index);
    }

    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle = "Cancel";
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside = true;
        private SheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(SheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            final BottomSheet sheet = new BottomSheet();
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(otherTitles, (d, which) -> {
                        sheet.cancelled = false;
                        listener.onSheetButtonSelected(sheet, which);
                    })
                    .setNegativeButton(cancelTitle, null)
                    .setOnDismissListener(d -> listener.onSheetDismissed(sheet, sheet.cancelled))
                    .create();
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.show();
            return sheet;
        }
    }
}
