/*
 * Visitor over five element types with one visit overload each; callers pass a param through and
 * get back a result or a VisitException.
 */
package esign;

public interface ElementVisitor
{
     public Object visit(GroupNode element, Object param) throws VisitException;
     public Object visit(TextureOwner element, Object param) throws VisitException;
     public Object visit(Illuminant element, Object param) throws VisitException;
     public Object visit(CameraState element, Object param) throws VisitException;
     public Object visit(ImageSource element, Object param) throws VisitException;
}
