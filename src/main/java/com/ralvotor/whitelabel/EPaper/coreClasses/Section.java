/*
 * A named node of a section tree that holds a title, child sections, a list of EpaperTitle items
 * and a per-node label. root starts as this and no member reassigns it, so every root-qualified
 * getter and setter works on this same object. children starts null and items starts as an empty
 * list.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {	
	private static final long	serialVersionUID	= 1L;
	private String				name;
	private String				title;
	private ArrayList<Section>	children;
	private ArrayList<EpaperTitle>		items	= new ArrayList<EpaperTitle>();
	/**
	 * Starts as "", so getLabel returns null only after setLabel is given null.
	 */
	private String				label	= "";
	/* Root */
	private Section				root	= this;
	
	/* Getter */	
	public String getName() {
		return root.name;
	}
	
	public String getTitle() {
		return root.title;
	}
	
	public String getLabel() {
		return label;
	}
	
	public ArrayList<Section> getChildren() {
		return children;
	}
	
	public ArrayList<EpaperTitle> getItems() {
		return items;
	}
	
	/* Setter */
	public void setName(String name) {
		root.name = name;
	}
	
	public void setItems(ArrayList<EpaperTitle> items) {
		root.items = items;
	}
	
	public void setChildren(ArrayList<Section> children) {
		root.children = children;
	}
	
	public void setTitle(String title) {
		root.title = title;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
}
