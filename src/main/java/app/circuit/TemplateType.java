package app.circuit;

/**
 * The sections of a library entry (.alib), in file order; the names are the tags.
 * Translation: the description in the second language; Formula: text lines drawn per step with
 * V1/I1... filled in; Group: the name of the component group; Model: the model name shown.
 */
public enum TemplateType {
	Description, qucs_sch, eeschema_sch, qucs_symbol, eeschema_symbol, Spice, Default_Symbol,
	Translation, Formula, Group, Model
}
