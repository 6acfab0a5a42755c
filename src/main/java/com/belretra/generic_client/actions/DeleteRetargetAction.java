package com.belretra.generic_client.actions;

/** the delete of the active view */
public class DeleteRetargetAction extends RetargetAction
{
	public DeleteRetargetAction()
	{
		super("DeleteAction");
	}
}
