package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.SeeTag;

/**
 * A SeeTag
 */
class SeeTagImpl extends TagImpl implements SeeTag {
	/**
	 * This label text is never returned; label() always gives "".
	 */
	String labelText = "";

	SeeTagImpl(DocImpl docImpl, String name, String text) {
		super(docImpl, name, text);
	}

	/**
	 * kind.
	 * 
	 * @return @see
	 */
	@Override
	public String kind() {
		return "@see";
	}

	/**
	 * see tag label.
	 * 
	 * @return blank string
	 */
	public String label() {
		return "";
	}

	/**
	 * check referenced this class.
	 * 
	 * @return class doc
	 */
	public ClassDoc referencedClass() {
		// The whole tag text is taken as the class name, so "Foo#bar" looks up "Foo#bar".
		return ClassDocImpl.getClassDocImpl(referencedClassName());
	}

	/**
	 * referenced class name.
	 * 
	 * @return tag text
	 */
	public String referencedClassName() {
		return tagText;
	}

	/**
	 * member doc(null)
	 * 
	 * @return null
	 */
	public MemberDoc referencedMember() {
		return null;
	}

	/**
	 * reference member name.
	 * 
	 * @return tag text
	 */
	public String referencedMemberName() {
		// Returns the same full text as referencedClassName(); class and member are not split.
		return tagText;
	}

	/**
	 * reference package.
	 * 
	 * @return package doc
	 */
	public PackageDoc referencedPackage() {
		// This also goes through get-or-create, so any tag text registers a package under that
		// name.
		return PackageDocImpl.getPackageDocImpl(tagText);
	}
}
