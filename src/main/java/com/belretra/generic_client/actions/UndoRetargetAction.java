package com.belretra.generic_client.actions;

/** the undo of the active view */
public class UndoRetargetAction extends RetargetAction
{
	public UndoRetargetAction()
	{
		super("UndoAction");
	}
}
