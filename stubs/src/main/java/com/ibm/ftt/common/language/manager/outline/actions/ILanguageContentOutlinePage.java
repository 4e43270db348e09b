package com.ibm.ftt.common.language.manager.outline.actions;

/**
 * Stand-in for the host's language outline page, as its toolbar actions receive it in init.
 */
public interface ILanguageContentOutlinePage {
}
