package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An action that hands its work to a {@link #delegate} (set by the view that
 * is active) as long as {@link #delegating} is set.
 */
public abstract class DelegatableBaseAction extends BaseAction
{
	public boolean delegating = false;
	public Action delegate;

	protected DelegatableBaseAction(String key)
	{
		super(key);
	}

	/** runs the delegate; answers false if there is none to run */
	public final boolean delegateAction()
	{
		if (!delegating || delegate == null || !delegate.isEnabled())
			return false;
		delegate.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(ACTION_KEY)));
		return true;
	}
}
