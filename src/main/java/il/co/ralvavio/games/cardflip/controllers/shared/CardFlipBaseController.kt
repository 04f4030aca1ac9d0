/*
 * Runs a card-flip game on a three-dimensional grid of board spaces addressed by width, depth and
 * height, and leaves the game rules to subclasses through abstract and open hooks. setupBoard
 * fills every playable space, either in a seed-driven random order or by copying the cards of a
 * previous controller, and then asks the subclass which spaces are selectable. Clicks arrive
 * through the activity's cardClicked event, are filtered here and passed on to cardClicked.
 * Subclasses then call flipSurroundingCards and flipCard, which keep faceUpCards up to date and
 * raise spaceChanged for each space that changes. createGameData must run before any board access,
 * because cardFlipGameData is lateinit.
 */
package il.co.ralvavio.games.cardflip.controllers.shared

import android.util.Log
import il.co.ralvavio.apps.solitaire.lib.events.Delegate
import il.co.ralvavio.apps.solitaire.lib.functions.createRandomCard
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BaseController
import il.co.ralvavio.apps.solitaire.lib.gameclasses.BoardSpace
import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card
import il.co.ralvavio.games.cardflip.activities.CardFlipBaseActivity
import il.co.ralvavio.games.cardflip.enums.FlipType
import il.co.ralvavio.games.cardflip.gameClasses.CardFlipBoardSpace
import java.io.Serializable
import kotlin.random.Random

abstract class CardFlipBaseController(game: Game? = null,
                                      val activity: CardFlipBaseActivity,
                                      val gameSetupData: CardFlipGameSetupData)  : BaseController(game){

    /**
     * flipCard raises this event with this controller and the changed position, and always passes
     * null as the third argument.
     */
    val spaceChanged = Delegate<CardFlipBaseController, CardFlipBoardSpaceHDW, Any?>()

    var boardDepth: Int = 1
    var boardHeight: Int = 1
    var boardWidth: Int = 1

    val initialSeed:Long
    /**
     * Goes up by one for each placeCard call and changes by the result of each space flip.
     */
    var faceUpCards : Int = 0
    private lateinit var cardFlipGameData: CardFlipGameData
    /**
     * Starts as the number of playable spaces, so a 4 x 1 x 1 board gives 4; this class does not
     * change it afterwards.
     */
    var remainingCards : Int
    /**
     * True only while setupBoard runs; flipSurroundingCards reads it to leave out the origin space
     * when flipping every space.
     */
    private var setupStage = false

    init{
        boardWidth = gameSetupData.boardWidth
        boardDepth = gameSetupData.boardDepth
        boardHeight = gameSetupData.boardHeight
        initialSeed = gameSetupData.seed
        remainingCards = boardWidth * boardDepth * boardHeight

        // A click is ignored when the space is empty or not selectable, and also when its card is
        // face down and the subclass allows only face-up clicks.
        activity.cardClicked += plusAssign@{ _, cardFlipBoardSpaceHDW, _ ->
            if(!this.getBoardSpace(cardFlipBoardSpaceHDW).isEmpty() && getBoardSpace(cardFlipBoardSpaceHDW).selectable){
                if(onlyFaceUpClickable())
                    if(getBoardSpace(cardFlipBoardSpaceHDW).card!!.faceDown)
                        return@plusAssign

                cardClicked(cardFlipBoardSpaceHDW)
            }
        }

    }

    override fun createGameData(): GameData {
        // The board keeps a one-space margin on every side; playable positions start at 1
        val theBoard: Array<Array<Array<BoardSpace>>> = Array(boardWidth + 2){ x ->
            Array(boardDepth + 2){ y ->
                Array(boardHeight + 2){ z ->
                    createBoardSpace(x, y, z)
                }
            }
        }
        // The board is stored in the field as well as returned, because every board lookup in this
        // class reads cardFlipGameData.
        cardFlipGameData =  CardFlipGameData(theBoard)
        return cardFlipGameData
    }





    /**
     * An empty history leaves the board as it is. Otherwise the latest move is popped and passed
     * to beforeUndo, undoMove and afterUndo in that order, and every move on the stack must be a
     * CardFlipMove or the cast throws.
     */
    override fun undo(){
        if (!moveHistory.empty()) {
            val moveToUndo = moveHistory.pop() as CardFlipMove
            beforeUndo(moveToUndo)
            undoMove(moveToUndo)
            afterUndo(moveToUndo)
        }

    }

    /**
     * Returns null only for an empty list. The element is removed by equality rather than by
     * index, so for data-class positions the first equal entry is the one removed.
     */
    fun <E> MutableList<E>.getAndRemove(index: Int): E?{
        val element =  if(size > 0)this[index] else null
        if(element != null)
            this.remove(element)
        return element
    }

    /**
     * The cast holds because createBoardSpace builds every space, margin included, as a
     * CardFlipBoardSpace.
     */
    fun getBoardSpace(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW) : CardFlipBoardSpace{
        return cardFlipGameData.theBoard[cardFlipBoardSpaceHDW.widthPos][cardFlipBoardSpaceHDW.depthPos][cardFlipBoardSpaceHDW.heightPos] as CardFlipBoardSpace
    }

    fun getBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int): BoardSpace {
         return cardFlipGameData.theBoard[widthPos][depthPos][heightPos]
    }

    /**
     * With no previous controller, positions are drawn from places at random until the list is
     * empty. placeCard passes the list on to afterPlacingCard, so a subclass can remove positions
     * there and end the loop sooner.
     */
    override fun setupBoard(prevController: BaseController?) {
        setupStage = true
        val places =  ArrayList<CardFlipBoardSpaceHDW>()
        fillPlacesList(places)
        if(prevController == null) {
            // Seeding with initialSeed makes the order in which positions are filled repeat for
            // the same setup data.
            val r = Random(initialSeed)
            while (places.isNotEmpty()) {
                val place = places.getAndRemove(r.nextInt(places.size))!!
                val card = createRandomCard()
                placeCard(place, card, places)
            }
        }
        else{
            // Copies the card at each playable position of the previous board, so each of those
            // positions there must exist and hold a card, or the indexing or the !! throws.
            val newBoard = (prevController as CardFlipBaseController).cardFlipGameData.theBoard
            for(w in 1..boardWidth){
                for(d in 1..boardDepth) {
                    for(h in 1..boardHeight) {
                        val place = CardFlipBoardSpaceHDW(w, d, h)
                        val newCard = newBoard[w][d][h].card!!
                        placeCard(place, newCard)
                    }
                }
            }
        }

        // Selectability is decided only after every card is placed, so setSelectable sees the
        // complete board.
        for(w in 1..boardWidth){
            for(d in 1..boardDepth) {
                for(h in 1..boardHeight) {
                    setSelectable(w, d, h)
                }
            }
        }
        afterBoardSetup()
        setupStage = false
    }

    protected open fun beforePlacingCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW){}

    /**
     * The steps run in this order: beforePlacingCard, store the card, log, afterPlacingCard, then
     * count the card as face up. A hook that flips cards therefore runs before this card is
     * counted.
     */
    protected fun placeCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW, card: Card, places: MutableList<CardFlipBoardSpaceHDW>? = null){
        this.beforePlacingCard(cardFlipBoardSpaceHDW)
        this.cardFlipGameData.theBoard[cardFlipBoardSpaceHDW.widthPos][cardFlipBoardSpaceHDW.depthPos][cardFlipBoardSpaceHDW.heightPos].card = card
        Log.d("Card Placed ", "Card Placed " + cardFlipBoardSpaceHDW.toString() + " " + getBoardSpace(cardFlipBoardSpaceHDW).card)
        afterPlacingCard(cardFlipBoardSpaceHDW, places)
        faceUpCards++
    }

    protected open fun afterPlacingCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW, places: MutableList<CardFlipBoardSpaceHDW>? = null) {

    }


    protected open fun fillPlacesList(places: MutableList<CardFlipBoardSpaceHDW>) {
        for (w in 1..boardWidth) {
            for (d in 1..boardDepth) {
                for (h in 1..boardHeight) {
                    places.add(CardFlipBoardSpaceHDW(w, d, h))
                }
            }
        }
    }

    open  fun afterBoardSetup(){

    }

    open fun flipDepths() = false

    open fun flipHeights() = false

    open fun flipAll() = false

    /**
     * Flips the neighbours of a position according to the flip flags of its space. Single flips
     * and height or depth flips can reach a margin position, which keeps the index inside the
     * array.
     */
    protected open fun flipSurroundingCards(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW){
        if(flipAll()){
            for(h in 1 .. boardHeight){
                for(d in 1 .. boardDepth){
                    for(w in 1 .. boardWidth){
                        val place = CardFlipBoardSpaceHDW(w, d, h)
                        // During setup the origin is skipped; after setup it is flipped along with
                        // every other space.
                        if(!setupStage || place != cardFlipBoardSpaceHDW)
                            flipCard(place)
                    }
                }
            }
            return
        }

        val isFlipping = getBoardSpace(cardFlipBoardSpaceHDW)
        if(flipHeights()){
            if(isFlipping.flipAbove)
                flipCard(cardFlipBoardSpaceHDW.copy(heightPos = cardFlipBoardSpaceHDW.heightPos + 1))
            if(isFlipping.flipBelow)
                flipCard(cardFlipBoardSpaceHDW.copy(heightPos = cardFlipBoardSpaceHDW.heightPos - 1))
        }
        if(flipDepths()) {
            if (isFlipping.flipInFront)
                flipCard(cardFlipBoardSpaceHDW.copy(depthPos = cardFlipBoardSpaceHDW.depthPos + 1))
            if (isFlipping.flipBehind)
                flipCard(cardFlipBoardSpaceHDW.copy(depthPos = cardFlipBoardSpaceHDW.depthPos - 1))
        }
        if(isFlipping.flipRight) {
            when (isFlipping.flipTypeRight) {
                FlipType.Single -> {
                    flipCard(cardFlipBoardSpaceHDW.copy(widthPos = cardFlipBoardSpaceHDW.widthPos + 1))
                }
                // Flips consecutive non-empty spaces to the right and stops at the first empty one
                // or at boardWidth. For example, with width 5, origin 2, spaces 3 and 4 filled and
                // 5 empty, spaces 3 and 4 are flipped.
                FlipType.ContiguousOnce ->{
                    var w = cardFlipBoardSpaceHDW.widthPos + 1
                    if(w <= boardWidth)
                        while(!getBoardSpace(cardFlipBoardSpaceHDW.copy(widthPos = w)).isEmpty()){
                            flipCard(cardFlipBoardSpaceHDW.copy(widthPos = w))
                            if(w == boardWidth)
                                break
                            w++
                        }
                }
                else -> {}
            }
        }
        if(isFlipping.flipLeft) {
            when (isFlipping.flipTypeLeft) {
                FlipType.Single -> {
                    flipCard(cardFlipBoardSpaceHDW.copy(widthPos = cardFlipBoardSpaceHDW.widthPos - 1))
                }
                // Walks left from the neighbour down to position 1 and stops at the first empty
                // space.
                FlipType.ContiguousOnce ->{
                    var w = cardFlipBoardSpaceHDW.widthPos - 1
                    while(w >= 1){
                        if(getBoardSpace(cardFlipBoardSpaceHDW.copy(widthPos = w)).isEmpty()) {
                            break
                        } else {
                            flipCard(cardFlipBoardSpaceHDW.copy(widthPos = w))
                            w--
                        }
                    }
                }
                else -> {}
            }
        }
    }

    protected abstract fun onlyFaceUpClickable() : Boolean

    protected open fun afterUndo(moveToUndo: CardFlipMove) {

    }

    protected open fun beforeUndo(moveToUndo: CardFlipMove) {

    }


    protected abstract fun undoMove(moveToUndo: CardFlipMove)

    /**
     * The result of the space's flipCard is added to faceUpCards, and only a non-zero result
     * raises spaceChanged.
     */
    fun flipCard(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW){
        val returned = getBoardSpace(cardFlipBoardSpaceHDW).flipCard()
        if(returned != 0){
            faceUpCards += returned
            spaceChanged.invoke(this, cardFlipBoardSpaceHDW, null)
        }
    }

    protected abstract fun cardClicked(cardFlipBoardSpaceHDW: CardFlipBoardSpaceHDW)


    abstract fun checkStatus()


    /**
     * Called once for each playable position at the end of setupBoard, before afterBoardSetup.
     */
    protected abstract fun setSelectable(widthPos: Int, depthPos: Int, heightPos: Int)

    abstract var fbMessage: String

    abstract fun createBoardSpace(widthPos: Int, depthPos: Int, heightPos: Int) : CardFlipBoardSpace



    /**
     * Records the clicked position and a card; undo pops these records and hands them to undoMove.
     */
    data class CardFlipMove(var spaceClicked: CardFlipBoardSpaceHDW, var card: Card) : Move(), Serializable

    /**
     * The default seed is drawn from 0 up to Long.MAX_VALUE, so it is never negative.
     */
    open class CardFlipGameSetupData(var boardWidth: Int,
                                     var boardDepth: Int = 1,
                                     var boardHeight: Int = 1,
                                     val seed: Long = (0..Long.MAX_VALUE).random()) : GameSetupData()

    data class CardFlipGameData(var theBoard: Array<Array<Array<BoardSpace>>>) : GameData(), Serializable{


    }

    /**
     * Value equality lets positions be compared, copied with one axis shifted, and removed from
     * lists by content.
     */
    data class CardFlipBoardSpaceHDW(val widthPos: Int, val depthPos: Int, val heightPos: Int) : Serializable

}
