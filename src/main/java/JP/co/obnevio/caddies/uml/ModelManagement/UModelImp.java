/*
 * Concrete model: a package implementation that adds only a serialization version.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

/**
 * A model.
 */
public class UModelImp extends UPackageImp implements UModel {

    static final long serialVersionUID = 1573302990917101233L;
}
