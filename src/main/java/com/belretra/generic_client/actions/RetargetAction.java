package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * A menu action that runs the action of its current target (e.g. the undo of
 * the active view) and is enabled only while the target is.
 */
public abstract class RetargetAction extends BaseAction implements PropertyChangeListener
{
	public Action target;

	protected RetargetAction(String key)
	{
		super(key);
		updateEnabled();
	}

	public final void setTarget(Action target)
	{
		if (this.target != null)
			this.target.removePropertyChangeListener(this);
		this.target = target;
		target.addPropertyChangeListener(this);
		updateEnabled();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("enabled".equals(evt.getPropertyName()))
			updateEnabled();
	}

	protected void updateEnabled()
	{
		setEnabled(available && target != null && target.isEnabled());
	}

	public void actionPerformed(ActionEvent e)
	{
		if (target.isEnabled())
			target.actionPerformed(e);
	}
}
