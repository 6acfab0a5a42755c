package com.belretra.generic_client.actions;

/** the redo of the active view */
public class RedoRetargetAction extends RetargetAction
{
	public RedoRetargetAction()
	{
		super("RedoAction");
	}
}
