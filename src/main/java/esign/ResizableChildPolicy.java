/*
 * Selection policy for a resizable child. It builds its selection handles from a bit mask, and it
 * turns resize requests into a "resize children" request whose command comes from the parent part.
 * For resize requests, performRequest shows feedback and handleRequest erases it; all other
 * request types go to the superclass.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public final class ResizableChildPolicy extends SelectionPolicy
{

	// ************************************************************************
	// ATTRIBUTE
	// ************************************************************************

	// Handle-Positionen als Bitmaske (-1: alle Handles)
	private int handlePositions;

	// ************************************************************************
	// OEFFENTLICHE METHODEN
	// ************************************************************************

	// Konstruktor
	public ResizableChildPolicy()
	{
		// -1 selects the full handle set built by ResizeHandles.addHandles.
		handlePositions = -1;
	}

	// Erzeugt die Liste der Handles.
	@Override
	public final List createSelectionHandles()
	{
		List list = new ArrayList();
		// A mask of 0 uses only FixedHandles.addHandles. Any other mask apart from -1 gives a move
		// handle plus eight positional handles.
		if(handlePositions == 0)
			FixedHandles.addHandles((GraphicalPart)host, list);
		else
		if(handlePositions != -1)
		{
			ResizeHandles.addMoveHandle((GraphicalPart)host, list);
			// The single-bit positions 16, 4, 8 and 1 need their own bit, and the combined
			// positions 20, 12, 9 and 17 need both of their bits. E.g. mask 0x14 gives resize
			// handles at 16, 20 and 4 and fixed handles at the other five.
			if((handlePositions & 0x10) != 0)
				ResizeHandles.addHandle((GraphicalPart)host, list, 16);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 16);
			if((handlePositions & 0x14) == 20)
				ResizeHandles.addHandle((GraphicalPart)host, list, 20);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 20);
			if((handlePositions & 4) != 0)
				ResizeHandles.addHandle((GraphicalPart)host, list, 4);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 4);
			if((handlePositions & 0xc) == 12)
				ResizeHandles.addHandle((GraphicalPart)host, list, 12);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 12);
			if((handlePositions & 8) != 0)
				ResizeHandles.addHandle((GraphicalPart)host, list, 8);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 8);
			if((handlePositions & 9) == 9)
				ResizeHandles.addHandle((GraphicalPart)host, list, 9);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 9);
			if((handlePositions & 1) != 0)
				ResizeHandles.addHandle((GraphicalPart)host, list, 1);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 1);
			if((handlePositions & 0x11) == 17)
				ResizeHandles.addHandle((GraphicalPart)host, list, 17);
			else
				FixedHandles.addHandle((GraphicalPart)host, list, 17);
		} else
		{
			ResizeHandles.addHandles((GraphicalPart)host, list);
		}
		return list;
	}

	// Behandelt eine Anfrage.
	@Override
	public final void handleRequest(Request request)
	{
		// For resize, only the feedback is erased and the request is not forwarded to the
		// superclass.
		if("resize".equals(request.type))
		{
			eraseResizeFeedback();
			return;
		} else
		{
			super.handleRequest(request);
			return;
		}
	}

	// Liefert das Command für einen Request
	@Override
	public final Command getCommand(Request request)
	{
		// Resize commands come from the parent part, not from the superclass.
		if("resize".equals(request.type))
			return resizeChildren((ChangeBoundsRequest)request);
		else
			return super.getCommand(request);
	}

	// ************************************************************************
	// PRIVATE-Methoden
	// ************************************************************************

	// Liefert ein Command fuer das Resizen der Kinder.
	private Command resizeChildren(ChangeBoundsRequest request)
	{
		// The new request takes this host as its edit part and copies move and size deltas,
		// location and extended data from the original.
		ChangeBoundsRequest changeBoundsRequest = new ChangeBoundsRequest("resize children");
		changeBoundsRequest.setEditPart(host);
		changeBoundsRequest.moveDelta = request.moveDelta;
		changeBoundsRequest.sizeDelta = request.sizeDelta;
		changeBoundsRequest.location = request.location;
		// The direction is read through getResizeDirection, while the other fields are copied
		// directly.
		changeBoundsRequest.resizeDirection = request.getResizeDirection();
		changeBoundsRequest.extendedData = request.extendedData;
		return host.getParentPart().getCommand(changeBoundsRequest);
	}

	// Führt eine Anfrage aus.
	@Override
	public final void performRequest(Request request)
	{
		if("resize".equals(request.type))
			showResizeFeedback((ChangeBoundsRequest)request);
		else
			super.performRequest(request);
	}

	// Teilt mit, ob die angegegebene Anfrage behandelt werden soll
	@Override
	public final boolean understandsRequest(Request request)
	{
		// Resize requests are always accepted here; other types follow the superclass.
		if("resize".equals(request.type))
			return true;
		else
			return super.understandsRequest(request);
	}
}
