/*
 * Callback pair for asking an implementer to undo or redo its top action.
 */
package com.dradenia.neybers.Listeners;

public interface UndoRedoListener {
    void undoTopAction();

    void redoTopAction();
}
