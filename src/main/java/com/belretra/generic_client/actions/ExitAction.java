package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

/** ends the program, after the client had the chance to save */
public class ExitAction extends BaseAction
{
	public ExitAction()
	{
		super("ExitAction");
	}

	public void performAction()
	{
		B3DClient client = B3DClient.client;
		if (client.close())
			client.exit();
	}
}
