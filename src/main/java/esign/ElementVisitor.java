package esign;

public interface ElementVisitor
{
     public Object visit(GroupNode element, Object param) throws VisitException;
     public Object visit(MaterialNode element, Object param) throws VisitException;
     public Object visit(LightNode element, Object param) throws VisitException;
     public Object visit(CameraNode element, Object param) throws VisitException;
     public Object visit(TextureNode element, Object param) throws VisitException;
}
