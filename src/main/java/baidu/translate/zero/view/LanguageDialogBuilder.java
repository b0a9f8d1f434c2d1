/*
 * Builds a QMUI menu dialog that lists languages. addLanguageItems adds one text item for each
 * LanguageModel title, in list order. When an item is tapped it passes that item's position in the
 * given list to the listener, in place of QMUI's own which argument. It returns the same builder,
 * so calls can be chained.
 */
package baidu.translate.zero.view;

import android.content.Context;
import android.content.DialogInterface;

import baidu.translate.zero.model.LanguageModel;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class LanguageDialogBuilder extends QMUIDialog.MenuBaseDialogBuilder<LanguageDialogBuilder> {

    public LanguageDialogBuilder(Context context) {
        super(context);
    }


    public LanguageDialogBuilder addLanguageItems(List<LanguageModel> items,
            DialogInterface.OnClickListener listener) {
        for (int i = 0; i < items.size(); i++) {
            LanguageModel item = items.get(i);
            // A separate final copy of i is made on each pass so that each click lambda reports
            // its own position. A null listener leaves the items doing nothing on tap.
            final int index = i;
            this.addItem(context -> {
                        // 每种语言一个文字菜单项
                        return new QMUIDialogMenuItemView.TextItemView(context, item.getTitle());
                    },
                    (dialog, which) -> {
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
            );
        }
        return this;
    }
}
