package com.sy.module_image_matting_hmy.operation;

import com.sy.module_image_matting_hmy.entity.EditAction;
import com.sy.module_image_matting_hmy.entity.EditImageData;

import java.util.ArrayList;

/**
 * The edit history of the open editor: undo takes back the last edit (the listener shows its old
 * picture), redo puts it back (the listener shows its result). A new edit clears what could be
 * redone.
 */
public class OperationUtils {
    private static final ArrayList<EditAction> done = new ArrayList<>();
    private static final ArrayList<EditAction> undone = new ArrayList<>();
    public static OperationListener operationListener;

    public static void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public static void addOperation(EditAction action) {
        done.add(action);
        undone.clear();
        if (operationListener != null) operationListener.onAddOperation(action, false);
        EditImageData.INSTANCE.notifyDataChanged();
    }

    public static void undo() {
        if (done.isEmpty()) return;
        EditAction action = done.remove(done.size() - 1);
        undone.add(action);
        if (operationListener != null) operationListener.onDeleteOperation(action, true);
        EditImageData.INSTANCE.notifyDataChanged();
    }

    public static void redo() {
        if (undone.isEmpty()) return;
        EditAction action = undone.remove(undone.size() - 1);
        done.add(action);
        if (operationListener != null) operationListener.onAddOperation(action, true);
        EditImageData.INSTANCE.notifyDataChanged();
    }

    public static boolean hasUndoOperation() {
        return !done.isEmpty();
    }

    public static boolean hasRedoOperation() {
        return !undone.isEmpty();
    }

    public static void clear() {
        done.clear();
        undone.clear();
        EditImageData.INSTANCE.notifyDataChanged();
    }
}
