package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.util.Log;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;

/**
 * An action whose name comes from the message file: the key
 * <code>K</code> gives the name <code>K.text</code>. There is one instance per class, see {@link #getInstance(Class)}.
 * Subclasses override {@link #execute()} or {@link #performAction()}.
 */
public abstract class BaseAction extends AbstractAction
{
	/** the value key of the action's message key */
	public static final String ACTION_KEY = "ActionKey";

	private static final HashMap instances = new HashMap();

	/** whether the program offers the action at all */
	public boolean available = true;

	protected BaseAction()
	{
	}

	protected BaseAction(String key)
	{
		setKey(key);
	}

	/** the one instance of the action class, made on first request */
	public static BaseAction getInstance(Class actionClass)
	{
		synchronized(instances)
		{
			BaseAction action = (BaseAction) instances.get(actionClass);
			if (action == null)
			{
				try
				{
					action = (BaseAction) actionClass.getDeclaredConstructor().newInstance();
				}
				catch (Exception e)
				{
					throw new IllegalArgumentException("cannot create action " + actionClass.getName(), e);
				}
				instances.put(actionClass, action);
			}
			return action;
		}
	}

	/** sets the message key and takes the name from the message file */
	public void setKey(String key)
	{
		putValue(ACTION_KEY, key);
		putValue(NAME, B3DClient.getString(key + ".text"));
	}

	public void actionPerformed(ActionEvent e)
	{
		execute();
	}

	public void execute()
	{
		performAction();
	}

	/** the work of the action; subclasses that do not override execute() override this */
	public void performAction()
	{
		Log.log(Log.WARNING, getClass().getName() + " has no work");
	}

	public void setAvailable(boolean available)
	{
		this.available = available;
		updateEnabled();
	}

	/** enables the action as far as it is available */
	protected void updateEnabled()
	{
		setEnabled(available);
	}
}
