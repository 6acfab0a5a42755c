package esign;

import java.util.List;

public abstract class DragFeedbackPolicy extends ContainerPolicy
{

	// Attribute
	private Element dragFeedback;
	private ChildListener listener;

	// Konstruktor
	protected DragFeedbackPolicy()
	{
	}

	// Wird beim Aktivieren aufgerufen.
	@Override
	public final void activate()
	{
		// The listener is set before existing children are handled, so children added later also
		// get the primary drag policy.
		setListener(createListener());
		addPoliciesToChildren();
		super.activate();
	}

	// Erzeugt eine EditPolicy-Instanz
	public abstract EditPolicy createPrimaryDragPolicy();

	// Erzeugt einen Listener, der Kindern die primaere Drag Policy hinzufuegt
	public final ChildListener createListener()
	{
		// Every child added to the host gets a fresh primary drag policy.
		return new PolicyChildListener() {
			@Override
			public final void childAdded(DiagramPart child)
			{
				addPrimaryDragPolicy(child);
			}
		};
	}

	// Liefert standardmaessig keine Figur.
	public static Element createEmptyFigure()
	{
		return null;
	}

	// Wird beim Deaktivieren aufgerufen.
	@Override
	public final void deactivate()
	{
		// The feedback figure is removed before the listener is detached.
		if(dragFeedback != null)
		{
			removeFeedback(dragFeedback);
			dragFeedback = null;
		}
		// Passing null only detaches the current listener.
		setListener(null);
		super.deactivate();
	}

	// Fuegt eine primaere Drag Policy zu einem Child hinzu
	public final void addPrimaryDragPolicy(DiagramPart child)
	{
		child.installPolicy("PrimaryDrag Policy", createPrimaryDragPolicy());
	}

	// Fuegt eine Policy an Kinder
	public final void addPoliciesToChildren()
	{
		List children = host.getChildren();
		for(int i = 0; i < children.size(); i++)
			addPrimaryDragPolicy((DiagramPart)children.get(i));

	}

	// Entfernt die Feedbackfigur
	public final void removeDragFeedback()
	{
		if(dragFeedback != null)
		{
			removeFeedback(dragFeedback);
			dragFeedback = null;
		}
	}

	// Verarbeitet Request-Objekte.
	@Override
	public final void handleNotification(Request request)
	{
		// Once a child is created, the drag feedback is removed.
		if("create child".equals(request.type))
			removeDragFeedback();
	}

	// Erzeugt ein Command, um Kiinder hinzuzufuegen.
	public Command createAddChildrenCommand(Request request)
	{
		return null;
	}

	// Erzeugt ein Command, um Kiinder zu kopieren.
	public static Command createCloneCommand()
	{
		return null;
	}

	// Fragt das Command ab
	@Override
	public Command getCommand(Request request)
	{
		if("delete dependant".equals(request.type))
			return createDeleteCommand();
		if("add children".equals(request.type))
			return createAddChildrenCommand(request);
		if("orphan children".equals(request.type))
			return createOrphanCommand();
		if("move children".equals(request.type))
			return createMoveChildrenCommand(request);
		if("clone".equals(request.type))
			return createCloneCommand();
		// A "create child" request must be a CreationRequest, or the cast throws.
		if("create child".equals(request.type))
			return createChildCommand((CreationRequest)request);
		else
			return null;
	}

	// Erzeugt ein Command um ein Child zu erstellen
	public abstract Command createChildCommand(CreationRequest createRequest);

	// Erzeigt ein Layout Policy
	public static ChildLayoutPolicy createLayoutPolicy()
	{
		return new ChildLayoutPolicy();
	}

	// Erzeugt ein Command um Kinder zu loeschen
	public static Command createDeleteCommand()
	{
		return null;
	}

	public final Element getHostFigure()
	{
		return ((GraphicalPart)host).getFigure();
	}

	// Liefert ein Command, um Kiinder zu verschieben.
	public abstract Command createMoveChildrenCommand(Request request);

	// Erzeugt ein Command, um Kiinder vom Parent zu trennen.
	public static Command createOrphanCommand()
	{
		return null;
	}

	// Liefert die Feedbackfigur
	public final Element getFeedbackFigure(CreationRequest request)
	{
		// createEmptyFigure returns null, so dragFeedback stays null and the outline figure is
		// created below.
		if(dragFeedback == null)
			dragFeedback = createEmptyFigure();
		return createFeedbackFigure();
	}

	// Erzeugt eine Feedbackfigur
	public final Element createFeedbackFigure()
	{
		// The outline figure is created once and reused until removeDragFeedback clears it.
		if(dragFeedback == null)
		{
			dragFeedback = new OutlineFigure();
			FigureStyles.applyFeedbackStyle((ShapeFigure)dragFeedback);
			((ShapeFigure)dragFeedback).setLineWidth(4);
			dragFeedback.setForegroundColor(DrawColors.white);
			addFeedback(dragFeedback);
		}
		return dragFeedback;
	}

	// Liefert das EditPart
	@Override
	public final DiagramPart getTargetEditPart(Request request)
	{
		if("add children".equals(request.type) || "move".equals(request.type) || "create child".equals(request.type) || "clone".equals(request.type))
			return host;
		else
			return null;
	}

	// Setzt den Listener.
	public final void setListener(ChildListener listener)
	{
		// The old listener is always removed first, so the host never holds two listeners from
		// this policy.
		if(this.listener != null)
			host.removeChildListener(this.listener);
		this.listener = listener;
		if(this.listener != null)
			host.addChildListener(this.listener);
	}

	// Wird aufgerufen, nachdem ein Kind erzeugt wurde.
	public void onChildCreated(CreationRequest request)
	{
	}

	// Verarbeitet eine Notify-Anfrage
	@Override
	public final void handleNotify(Request request)
	{
		if("create child".equals(request.type))
		{
			CreationRequest createRequest = (CreationRequest)request;
			// onChildCreated runs only when the request carries a new object.
			if(createRequest.newObject != null)
				onChildCreated(createRequest);
		}
	}
}
