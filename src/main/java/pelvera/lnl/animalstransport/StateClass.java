package pelvera.lnl.animalstransport;

//Class for storing state when orientation changes.
public class StateClass{
	/**
	 * Slide number within the current series; starts at 1 and wraps back to 1.
	 */
	public int 		ResourceNumber;
	public String	ResourceBeginning;
	public Boolean  ShowBoth;
}
