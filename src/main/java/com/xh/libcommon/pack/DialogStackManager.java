/*
 * Keeps a stack of game dialogs for each activity so that only the top one is visible: pushing a
 * new dialog hides the one below it, and popping the top shows the next one again. All state lives
 * in the static stacksByActivity map, and an activity keeps its entry until dismissAll removes it.
 * Every method catches and prints exceptions instead of throwing, returning null or doing nothing
 * on failure. Lookups go through getOrCreateStack, which creates a stack only when asked to, and
 * only some of the methods are synchronized.
 */
package com.xh.libcommon.pack;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class DialogStackManager {
    public static final boolean DEBUG = false;

    public static Map<Activity, Stack<BaseGameDialog>> stacksByActivity = new HashMap<>();

    /**
     * Returns the activity's stack, creating and registering an empty one only when create is
     * true; with create false an unknown activity yields null.
     */
    public static Stack<BaseGameDialog> getOrCreateStack(Activity activity, boolean create) {
        try {
            Stack<BaseGameDialog> stack = stacksByActivity.get(activity);
            if (null == stack && create) {
                stack = new Stack<>();
                stacksByActivity.put(activity, stack);
            }
            return stack;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Removes and dismisses the dialog only if it is in this activity's stack; unlike
     * dismissTopDialog, it does not show the dialog beneath it again.
     */
    public static synchronized void dismissDialog(Activity activity, BaseGameDialog dialog) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack) {
                return;
            }
            if (null != dialog && stack.contains(dialog)) {
                stack.remove(dialog);
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the top dialog without removing it, or null when the activity has no stack or an
     * empty one.
     */
    public static BaseGameDialog peekDialog(Activity activity) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack) {
                return null;
            }
            if (stack.empty()) {
                return null;
            }
            return stack.peek();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Stack<BaseGameDialog> getStack(Activity activity) {
        return getOrCreateStack(activity, false);
    }

    /**
     * Empties the stack without dismissing any of its dialogs, and leaves the now empty stack
     * registered in the map.
     */
    public static synchronized void clearStack(Activity activity) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack) {
                return;
            }
            stack.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pops the top dialog and shows the next one down. If the top was showing, the dialog beneath
     * also gets onInitComplete before show; if it was not, the dialog beneath is only shown.
     */
    public static void dismissTopDialog(Activity activity) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack) {
                return;
            }
            if (stack.empty()) {
                return;
            }
            BaseGameDialog top = stack.peek();
            if (null == top) {
                return;
            }
            if (top.isShowing()) {
                top.dismiss();
                stack.remove(top);
                // 重新显示下面一层的dialog
                if (stack.size() > 0) {
                    BaseGameDialog parentDialog = stack.peek();
                    parentDialog.onInitComplete();
                    parentDialog.show();
                }
            } else {
                top.dismiss();
                stack.remove(top);
                if (stack.size() > 0) {
                    stack.peek().show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pushes a dialog that is not already in the stack, hiding the current top first so that only
     * one dialog is visible; onInitComplete runs before show. A null dialog or one already in the
     * stack is ignored.
     */
    public static synchronized void showDialog(Activity activity, BaseGameDialog dialog) {
        try {
            Stack<BaseGameDialog> stack = getOrCreateStack(activity, true);
            if (null == stack) {
                return;
            }
            if (null != dialog && !stack.contains(dialog)) {
                if (stack.size() > 0) {
                    BaseGameDialog parentDialog = stack.peek();
                    if (null != parentDialog && parentDialog.isShowing()) {
                        parentDialog.dismiss();
                    }
                }

                stack.push(dialog);
                BaseGameDialog top = stack.peek();
                top.onInitComplete();
                top.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses every dialog, letting the iterator remove each one as it goes, then drops the
     * activity's map entry so that a later showDialog starts with a fresh stack.
     */
    public static synchronized void dismissAll(Activity activity) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack) {
                return;
            }

            Iterator<BaseGameDialog> itr = stack.iterator();
            while(itr.hasNext()) {
                BaseGameDialog dialog = itr.next();
                dialog.dismiss();
                itr.remove();
            }
            stacksByActivity.remove(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses only the top dialog, then clears the whole stack, so the dialogs below it leave
     * the stack without being dismissed.
     */
    public static void dismissCurrent(Activity activity) {
        try {
            Stack<BaseGameDialog> stack = getStack(activity);
            if (null == stack || stack.size() == 0) {
                return;
            }
            BaseGameDialog current = stack.peek();
            current.dismiss();
            clearStack(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens with no arguments and leaves the current top dialog visible.
     */
    public static void openDialog(Activity activity, Class<? extends BaseGameDialog> dialog) {
        openDialog(activity, dialog, false);
    }

    public static void openDialog(Activity activity, Class<? extends BaseGameDialog> dialog, Map<String, Object> argumentMap) {
        openDialog(activity, dialog, argumentMap, false);
    }

    public static void openDialog(Activity activity, Class<? extends BaseGameDialog> dialog, boolean removeTopView) {
        openDialog(activity, dialog, null, removeTopView);
    }

    /**
     * Creates the dialog through its public constructor that takes an Activity; a class without
     * one makes getConstructor throw, and the exception is only printed. With removeTopView true,
     * the current top is dismissed but stays in the stack, and the new dialog is then shown
     * through its own show().
     */
    public static void openDialog(Activity activity, Class<? extends BaseGameDialog> dialog, Map<String, Object> argumentMap, boolean removeTopView) {
        try {
            Constructor<? extends BaseGameDialog> constructor = dialog.getConstructor(Activity.class);
            BaseGameDialog dialogInstance = constructor.newInstance(activity);

            BaseGameDialog dialogParent = DialogStackManager.peekDialog(activity);
            if (null != dialogParent && removeTopView) {
                dialogParent.dismiss();
            }
            dialogInstance.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
