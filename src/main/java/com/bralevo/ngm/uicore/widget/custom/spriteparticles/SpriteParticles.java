/*
 * Runs a pooled sprite-particle emitter as a UI control. A fixed set of SpriteParticle objects
 * moves between a ready pool and an active list, and each paint call updates, draws and retires
 * active particles, then spawns new ones from the time that has passed. An EmitAnimation advances
 * the shared elapsed clock. Paint turns the change since the previous paint into a per-frame delta
 * and a spawn budget, which it spends in steps of the birthrate. Per-particle values (position,
 * angle, speed, scale, texture) are sampled in initParticle, and influencers, forces and an
 * optional update controller act on particles during paint. init() must give the emitter a state
 * before start, stop, pause, resume or terminate are used, and each of those forces it when it is
 * missing.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.controller.UpdateController;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.force.Force;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers.Influencer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.ParticleRenderer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.volumetric.PointVolumetricView;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.volumetric.VolumetricView;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.listeners.ChangeListener;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Each tunable value lives in a plain field plus a lazily created property. Until the property
 * accessor is called, setters write the field directly. After that they go through the property,
 * whose invalidate override copies the value back into the field, so getters always read the
 * field.
 */
public class SpriteParticles extends Control {

    /**
     * Pool size that init() creates when the pool holds no particles at all.
     */
    public static final int DEFAULT_PARTICLE_AMOUNT = 100;

    public static interface CFG extends Region.CFG {
        String COUNT = "count";
        String BIRTHRATE = "birthrate";
        String TEXTURE = "texture";
        String TEXTURE_SIZE = "texture-size";
        String TEXTURE_START_FRAME = "texture-start-frame";
        String LIFETIME = "lifetime";
        String X_RANGE = "x-range";
        String Y_RANGE = "y-range";
        String ANGLE_RANGE = "angle-range";
        String SPEED_RANGE = "speed-range";
        String ROTATION_RANGE = "rotation-range";
        String SCALE_RANGE = "scale-range";
        String GRAVITY = "gravity";
        String EMISSION = "emission";
        String INFLUENCERS = "influencers";
        String REPEAT = "repeat";
        String UPDATE_CONTROLLER = "update-controller";
        String VOLUMETRIC_VIEW = "volumetric-view";
        String PARTICLE_RENDERER = "particle-renderer";
    }


    /**
     * Shared by every instance; it is used only for the weighted texture pick in getTexture.
     */
    private static Random random = new Random();

    /**
     * Together these two lists hold every particle, so getCount is their combined size. Particles
     * are moved between them and reused; only changeAmount creates or drops them.
     */
    protected List<SpriteParticle> activeSpriteParticles = new ArrayList<>();
    protected List<SpriteParticle> readySpriteParticles = new ArrayList<>();

    private EmitAnimation animation;

    /**
     * Written by EmitAnimation as time since the animation started; paint reads it to compute the
     * frame delta.
     */
    private float elapsed;
    /**
     * The elapsed value at the previous paint; -1 means no paint has happened since the last start
     * or terminate, so the next paint uses a delta of zero.
     */
    private float lastPaint = -1;
    /**
     * Spawn budget: paint adds each frame's delta while not stopping, and every spawn attempt
     * subtracts one birthrate.
     */
    private float addDeltaRest = -1;
    /**
     * Amount of elapsed time spent per spawn attempt. With 25 and a budget of 60, a frame allows
     * two attempts (60 → 35 → 10) and keeps 10 for the next frame.
     */
    private float _birthrate = 25;

    private UpdateController updateController;

    private List<SpriteParticle.Texture> textures = new ArrayList<>();
    private float _textureWidth = 50;
    private float _textureHeight = 50;

    private int _lifetime = 2000;

    private Point2DProperty xRange;
    private Point2DProperty yRange;
    private float minXRange;
    private float maxXRange;
    private float minYRange;
    private float maxYRange;
    //Angle in degrees
    private Point2DProperty angleRange;
    private float minAngleRange;
    private float maxAngleRange;
    private Point2DProperty rotationRange;
    private float minRotationRange;
    private float maxRotationRange;
    private Point2DProperty scaleRange;
    private float minScaleRange = 1f;
    private float maxScaleRange = 1f;
    private Point2DProperty gravity;
    private float gravityX;
    private float gravityY;

    /**
     * -1 allows unlimited emission rounds; any other value caps how many rounds allowsInit lets
     * through.
     */
    private int repeat = -1;
    private Point2DProperty speedRange;
    private float minSpeedRange = 0.2f;
    private float maxSpeedRange = 0.2f;
    private IntegerProperty count;
    private int _count;
    private FloatProperty birthrate;
    private Point2DProperty textureSize;
    private IntegerProperty lifetime;
    private Point2DProperty textureStartFrame;
    private int minTextureStartFrame;
    private int maxTextureStartFrame;

    private IntegerProperty currentRepeat;
    private int _currentRepeat;

    private Emission emission;

    /**
     * Spawn attempts counted in the current round; obtainCurrentRepeat wraps it and increments
     * _repeat, which is then pushed into the current-repeat value.
     */
    private int initiated;
    private int _repeat;

    private State state;
    /**
     * State to restore on resume. stop() sets it to STOPPING while paused, so that resume ends the
     * emission instead of continuing it.
     */
    private State pausedState;

    private List<Force> forces;
    private List<Influencer> influencers = new ArrayList<>();
    private VolumetricView volumetricView;
    private ParticleRenderer renderer;


    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Keys are applied in this order, each only when present. Ranges and sizes are parsed as
        // points holding a min and a max, or an x and a y.
        super.setup(cfg);

        if (cfg.contains(CFG.COUNT)) {
            setCount(cfg.getInt(CFG.COUNT));
        }
        if (cfg.contains(CFG.BIRTHRATE)) {
            setBirthrate(cfg.getInt(CFG.BIRTHRATE));
        }
        // The texture entry may be a single object or an array of objects; each one is created and
        // appended.
        if (cfg.contains(CFG.TEXTURE)) {
            setupTexture(cfg.get(CFG.TEXTURE));
        }
        if (cfg.contains(CFG.TEXTURE_SIZE)) {
            setTextureSize(JMM.point2D(cfg.get(CFG.TEXTURE_SIZE)));
        }
        if (cfg.contains(CFG.TEXTURE_START_FRAME)) {
            setTextureStartFrame(JMM.point2D(cfg.get(CFG.TEXTURE_START_FRAME)));
        }
        if (cfg.contains(CFG.LIFETIME)) {
            setLifetime(cfg.getInt(CFG.LIFETIME));
        }
        if (cfg.contains(CFG.REPEAT)) {
            // The -1 default keeps repetition unlimited if the value cannot be read as an int.
            setRepeat(cfg.getInt(CFG.REPEAT, -1));
        }
        if (cfg.contains(CFG.X_RANGE)) {
            setXRange(JMM.point2D(cfg.get(CFG.X_RANGE)));
        }
        if (cfg.contains(CFG.Y_RANGE)) {
            setYRange(JMM.point2D(cfg.get(CFG.Y_RANGE)));
        }
        if (cfg.contains(CFG.ANGLE_RANGE)) {
            setAngleRange(JMM.point2D(cfg.get(CFG.ANGLE_RANGE)));
        }
        if (cfg.contains(CFG.SPEED_RANGE)) {
            setSpeedRange(JMM.point2D(cfg.get(CFG.SPEED_RANGE)));
        }
        if (cfg.contains(CFG.ROTATION_RANGE)) {
            setRotationRange(JMM.point2D(cfg.get(CFG.ROTATION_RANGE)));
        }
        if (cfg.contains(CFG.SCALE_RANGE)) {
            setScaleRange(JMM.point2D(cfg.get(CFG.SCALE_RANGE)));
        }
        if (cfg.contains(CFG.GRAVITY)) {
            setGravity(JMM.point2D(cfg.get(CFG.GRAVITY)));
        }
        if (cfg.contains(CFG.EMISSION)) {
            // Configures the lazily created emission in place rather than replacing it.
            getEmission().setup(JMM.toObject(cfg.get(CFG.EMISSION)));
        }

        if (cfg.contains(CFG.INFLUENCERS)) {
            // Each array entry becomes an influencer through the Particles factory, and the
            // influencers are appended in config order after any already added.
            JMArray<JMObject> cfgInfluencers = (JMArray) cfg.get(CFG.INFLUENCERS);
            for (JMObject cfgInfluencer : cfgInfluencers) {
                Influencer influencer = Particles.createAndSetupParticleInfluencer(JMM.toObject(cfgInfluencer));
                addInfluencer(influencer);
            }
        }

        if (cfg.contains(CFG.VOLUMETRIC_VIEW)) {
            setVolumetricView(Particles.createAndSetupParticleVolumetricView(JMM.toObject(cfg.get(CFG.VOLUMETRIC_VIEW))));
        }
        // Only an object value configures the renderer, and it is applied to the lazily created
        // renderer rather than replacing it.
        if (cfg.isObject(CFG.PARTICLE_RENDERER)) {
            getParticleRenderer().setup(JMM.toObject(cfg.get(CFG.PARTICLE_RENDERER)));
        }
        // Set last, so the controller's onPrepare callback sees an emitter whose other settings
        // are already applied.
        if (cfg.contains(CFG.UPDATE_CONTROLLER)) {
            setUpdateController(Particles.createAndSetupParticleUpdateController(JMM.toObject(cfg.get(CFG.UPDATE_CONTROLLER))));
        }
    }


    @Override
    public JMObject<JMNode> getConfig() {
        // Not every key read by setup is written back. Only the values below, plus influencers
        // when there are any, end up in the returned object.
        JMObject<JMNode> cfg = super.getConfig();
        // Records the real pool size from getCount, which can differ from the requested count
        // value.
        cfg.put(CFG.COUNT, JMM.jmNumber(getCount()));
        cfg.put(CFG.BIRTHRATE, JMM.jmNumber(getBirthrate()));
        cfg.put(CFG.TEXTURE_SIZE, JMM.jmNode(new Point2D(getTextureWidth(), getTextureHeight())));
        cfg.put(CFG.LIFETIME, JMM.jmNumber(getLifetime()));
        cfg.put(CFG.X_RANGE, JMM.jmNode(new Point2D(getMinXRange(), getMaxXRange())));
        cfg.put(CFG.Y_RANGE, JMM.jmNode(new Point2D(getMinYRange(), getMaxYRange())));
        cfg.put(CFG.ANGLE_RANGE, JMM.jmNode(new Point2D(getMinAngleRange(), getMaxAngleRange())));
        cfg.put(CFG.SPEED_RANGE, JMM.jmNode(new Point2D(getMinSpeedRange(), getMaxSpeedRange())));
        cfg.put(CFG.ROTATION_RANGE, JMM.jmNode(new Point2D(getMinRotationRange(), getMaxRotationRange())));
        cfg.put(CFG.SCALE_RANGE, JMM.jmNode(new Point2D(getMinScaleRange(), getMaxScaleRange())));
        cfg.put(CFG.GRAVITY, JMM.jmNode(new Point2D(getGravityX(), getGravityY())));

        Collection<Influencer> influencers = getInfluencers();
        if (!influencers.isEmpty()) {
            JMArray<JMObject<JMNode>> array = new JMBasicArray<>();
            for (Influencer influencer : influencers) {
                array.add(influencer.getConfig());
            }
            cfg.put(CFG.INFLUENCERS, array);
        }
        return cfg;
    }


    /**
     * Marks textures unmanaged, fills an empty pool with DEFAULT_PARTICLE_AMOUNT particles and
     * leaves the emitter STOPPED. Calling it again resets the state to STOPPED without touching
     * active particles.
     */
    public void init() {
        prepareTexture();
        if (getCount() == 0) {
            changeAmount(DEFAULT_PARTICLE_AMOUNT);
        }
        setState(State.STOPPED);
    }

    private void checkInit() {
        // A null state exists only before the first init(), so this runs init at most once on its
        // own.
        if (getState() == null) {
            warn("Sprite particles emitter isn't initialized. init() will be forced. Be sure to call init() first.");
            init();
        }
    }


    protected void prepareTexture() {
        for (SpriteParticle.Texture texture : textures) {
            texture.setManaged(false);
        }
    }

    /**
     * Registers the death listener before sampling the start values, then calls prepare once the
     * texture and all initial values are set.
     */
    protected void initParticle(SpriteParticle spriteParticle) {
        invalidateEmission(spriteParticle);
        spriteParticle.setLifetime(getLifetime());
        spriteParticle.setInitPosition(getEmitPosition());
        // An angle supplied by the volumetric view takes priority over the transform rotation and
        // the angle range.
        spriteParticle.setInitAngle(getVolumetricView().hasAngle() ? getVolumetricView().getAngle() : getAngle());
        spriteParticle.setInitSpeed(getSpeed());
        spriteParticle.setInitRotate(getRotation());
        spriteParticle.setInitScale(getScale());
        spriteParticle.setInitGravity(getGravityX(), getGravityY());
        spriteParticle.setInitStartFrame(getTextureStartFrame());
        spriteParticle.setTexture(getTexture());
        spriteParticle.prepare();
    }

    /**
     * Called once per spawn attempt and advances the round counter each time. With count 3 and
     * repeat 1, the first three attempts only raise initiated to 3; the fourth wraps the round to
     * 1, which equals repeat, so it is refused and the emission is detached. Every later attempt
     * is refused by the else branch. A refused attempt still used up one birthrate of budget in
     * paint.
     */
    protected boolean allowsInit() {
        boolean init = true;
        if (getRepeat() == -1) {
            obtainCurrentRepeat();
        } else {
            if (getRepeat() - getCurrentRepeat() > 0) {
                obtainCurrentRepeat();
                if (getRepeat() == getCurrentRepeat()) {//after last round dont emit particles
                    init = false;
                    getEmission().setParent(null);
                }
            } else {
                init = false;
            }
        }
        return init;
    }

    /**
     * Override point for a custom renderer; getParticleRenderer calls it once and keeps the
     * result.
     */
    protected ParticleRenderer createParticleRenderer() {
        return new ParticleRenderer();
    }

    public ParticleRenderer getParticleRenderer() {
        if (renderer == null) {
            renderer = createParticleRenderer();
        }
        return renderer;
    }

    public UpdateController getUpdateController() {
        return updateController;
    }

    /**
     * onPrepare runs immediately for a non-null controller; passing null simply disables the paint
     * hooks.
     */
    public void setUpdateController(UpdateController newUpdateController) {
        updateController = newUpdateController;
        if (updateController != null) {
            updateController.onPrepare(this);
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        // Nothing is updated or drawn while the emitter is STOPPED or has never been initialized.
        State state = getState();
        if (state == null || state.isStopped()) {
            return;
        }
        float delta = 0;
        // On the first paint after a start or terminate, lastPaint catches up to elapsed, so that
        // frame's delta is 0.
        if (lastPaint < 0) {
            lastPaint = elapsed;
        }
        // While paused (locally or project-wide), delta stays 0 but lastPaint still advances, so
        // the paused span is not replayed as one large step on resume.
        if (!state.isPaused()) {
            delta = elapsed - lastPaint;
        }
        // A stopping emitter gathers no more spawn budget.
        if (!state.isStopping()) {
            addDeltaRest += delta;
        }

        lastPaint = elapsed;

        // Emit positions already include the top transform's translation (see getEmitPosition),
        // which is why particles are drawn with an identity transform.
        G2DState _state = g2d.save();
        //paint without any transforms first
        _state.transform().setIdentity();

        // Iterates backwards so removing index i does not shift the particles not yet visited.
        for (int i = activeSpriteParticles.size() - 1; i >= 0; i--) {
            SpriteParticle spriteParticle = activeSpriteParticles.get(i);
            if (updateController != null) {
                // Controller hooks wrap each particle's update and paint in this order:
                // beforeUpdate, afterUpdate, beforePaint, then afterPaint after influencers and
                // forces.
                updateController.beforeUpdate(spriteParticle);
            }
            spriteParticle.update(delta);
            if (updateController != null) {
                updateController.afterUpdate(spriteParticle);
                updateController.beforePaint(g2d, spriteParticle);
            }
            getParticleRenderer().paint(g2d, spriteParticle);
            // Influencers and forces act only in RUNNING, so particles of a stopping emitter keep
            // moving with their current values.
            if (state.isRunning()) {
                applyInfluencers(delta, spriteParticle);
                applyForces(spriteParticle);
            }
            if (updateController != null) {
                updateController.afterPaint(g2d, spriteParticle);
            }
            // A dead particle is cleaned up and returned to the ready pool in the same frame it is
            // drawn.
            if (spriteParticle.isDead()) {
                activeSpriteParticles.remove(i);
                spriteParticle.cleanup();
                readySpriteParticles.add(spriteParticle);
            }
        }
        g2d.restore();

        // The emission is updated and painted after g2d.restore, so it uses the control's normal
        // transform and not the identity set for particles.
        Emission emission = getEmission();
        emission.update();
        emission.paint(g2d);

        if (state.isRunning()) {
            // When the pool is empty, this spends at most one birthrate of budget so it does not
            // pile up while every particle is active. When the pool has particles, the call does
            // nothing.
            tryUpdateDeltaRest(readySpriteParticles.isEmpty());
            // Each pass needs a non-empty pool and a budget above the birthrate. If allowsInit
            // refuses, the budget is still spent and the particle stays in the pool.
            while (tryUpdateDeltaRest(!readySpriteParticles.isEmpty())) {
                if (allowsInit()) {
                    SpriteParticle spriteParticle = readySpriteParticles.remove(readySpriteParticles.size() - 1);
                    initParticle(spriteParticle);
                    activeSpriteParticles.add(spriteParticle);
                }
            }
        }
        // Once stopping and the last active particle has died, the emitter resets itself to
        // STOPPED.
        if (state.isStopping() && activeSpriteParticles.isEmpty()) {
            terminate();
        }
    }


    /**
     * Adds the sum of all force accelerations to the particle velocity in one call. Each
     * Force.apply must return an array of at least two elements, x then y.
     */
    protected void applyForces(SpriteParticle spriteParticle) {
        if (forces == null || forces.isEmpty()) {
            return;
        }
        float x = 0;
        float y = 0;
        int size = forces.size();
        for (int i = 0; i < size; i++) {
            Force force = forces.get(i);
            float[] acceleration = force.apply(spriteParticle);
            x += acceleration[0];
            y += acceleration[1];
        }
        spriteParticle.addVxy(x, y);
    }

    private boolean tryUpdateDeltaRest(boolean ready) {
        boolean result;
        // Strictly greater: a budget exactly equal to the birthrate does not spawn. This is why
        // start() seeds it with one birthrate, so the first particle appears once any positive
        // delta has passed.
        if (ready && addDeltaRest > getBirthrate()) {
            addDeltaRest -= getBirthrate();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    protected void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    /**
     * At most one animation runs; a second start while one exists leaves it alone.
     */
    protected void startEmitAnimation() {
        if (animation == null) {
            animation = createEmitAnimation();
            animation.start();
        }
    }

    protected void stopEmitAnimation() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    protected EmitAnimation createEmitAnimation() {
        return new EmitAnimation();
    }

    /**
     * From PAUSED this only resumes. From STOPPED it starts the clock and resets the timing, and
     * from STOPPING it just flips back to RUNNING so the existing particles carry on.
     */
    public void start() {
        checkInit();
        State state = getState();
        if (state == State.PAUSED) {
            resume();
        } else if (!state.isRunning()) {
            if (state.isStopped()) {
                startEmitAnimation();
                lastPaint = -1;
                addDeltaRest = getBirthrate();
                elapsed = 0;
            }
            setState(State.RUNNING);
        }
    }

    /**
     * Stopping is gradual: particles already emitted live out their lifetime, and paint terminates
     * once none remain.
     */
    public void stop() {
        checkInit();
        State state = getState();
        if (state.isRunning()) {
            setState(State.STOPPING);
        } else if (state.isPaused()) {
            pausedState = State.STOPPING;
        }
    }

    /**
     * Immediately ends emission: every active particle is cleaned up and moved back to the pool,
     * timing and round counters are reset, and the emission's child nodes are cleared. It does
     * nothing when already STOPPED.
     */
    public void terminate() {
        checkInit();
        if (!getState().isStopped()) {
            setState(State.STOPPED);
            stopEmitAnimation();
            pausedState = null;
            for (SpriteParticle activeSpriteParticle : activeSpriteParticles) {
                activeSpriteParticle.cleanup();
            }
            readySpriteParticles.addAll(activeSpriteParticles);
            activeSpriteParticles.clear();
            lastPaint = -1;
            addDeltaRest = -1;
            elapsed = 0;
            clearRepeat();

            getEmission().clearNodes();
        }
    }


    /**
     * Only RUNNING or STOPPING can be paused, and the previous state is kept for resume.
     */
    public void pause() {
        checkInit();
        State state = getState();
        if (state.isRunning() || state.isStopping()) {
            pausedState = state;
            setState(State.PAUSED);
            getEmission().pause();
        }
    }

    /**
     * Restores the state saved by pause, or STOPPING if stop() was called during the pause.
     */
    public void resume() {
        checkInit();
        if (getState() == State.PAUSED) {
            setState(pausedState);
            pausedState = null;
            getEmission().resume();
        }
    }

    /**
     * Setting the property runs invalidateCount, which may terminate the emitter and resize the
     * pool.
     */
    public IntegerProperty countProperty() {
        if (count == null) {
            count = new IntegerProperty(_count) {
                @Override
                protected void invalidate() {
                    _count = getValue();
                    super.invalidate();
                    invalidateCount();
                }
            };
        }
        return count;
    }

    /**
     * Counts particles actually pooled, not the requested value held in _count.
     */
    public int getCount() {
        return activeSpriteParticles.size() + readySpriteParticles.size();
    }

    public void setCount(int value) {
        if (count == null) {
            _count = value;
            invalidateCount();
        } else {
            count.setValue(value);
        }
    }

    protected void invalidateCount() {
        // Resizing only happens when the request differs from the pool size. An initialized
        // emitter is terminated first so that every particle is in the ready list before
        // changeAmount runs.
        if (_count != getCount()) {
            if (getState() != null) {
                terminate();
            }
            changeAmount(_count);
        }
    }

    /**
     * Adds or removes particles only at the tail of the ready list. amount must not be negative:
     * once the list is empty, remove(-1) would throw IndexOutOfBoundsException.
     */
    private void changeAmount(int amount) {
        while (amount < getCount()) {
            readySpriteParticles.remove(readySpriteParticles.size() - 1);
        }
        while (amount > getCount()) {
            readySpriteParticles.add(readySpriteParticles.size(), new SpriteParticle());
        }
    }

    public float getBirthrate() {
        return _birthrate;
    }

    public void setBirthrate(float value) {
        if (birthrate == null) {
            _birthrate = value;
        } else {
            birthrate.setValue(value);
        }
    }

    public FloatProperty birthrateProperty() {
        if (birthrate == null) {
            // Changing the birthrate takes effect on the next spawn check; no reset is needed.
            birthrate = new FloatProperty(_birthrate) {
                @Override
                protected void invalidate() {
                    _birthrate = getValue();
                    super.invalidate();
                }
            };
        }
        return birthrate;
    }

    /**
     * A new texture is resized to the current texture size, so the order of texture and size
     * settings in a config does not matter.
     */
    public void addTexture(SpriteParticle.Texture texture) {
        textures.add(texture);
        resizeTexture(texture, _textureWidth, _textureHeight);
    }


    public SpriteParticle.Texture createAndSetupTexture(JMObject<JMNode> cfg) {
        SpriteParticle.Texture texture = new SpriteParticle.Texture();
        texture.setup(cfg);
        return texture;
    }


    /**
     * Node types other than an object or an array are ignored.
     */
    protected void setupTexture(JMNode node) {
        if (node.nodeType().isObject()) {
            addTexture(createAndSetupTexture(JMM.toObject(node)));
        } else if (node.nodeType().isArray()) {
            JMArray array = JMM.toArray(node);
            for (int i = 0; i < array.size(); i++) {
                addTexture(createAndSetupTexture(JMM.toObject(array.get(i))));
            }
        }
    }

    public List<SpriteParticle.Texture> getTextures() {
        return textures;
    }

    public void clearTextures() {
        textures.clear();
    }

    protected SpriteParticle.Texture getTexture() {
        // Weighted pick over a running total that starts at 1. With weights 3 and 1 the total is 5
        // and randomValue is 1..5; the first texture takes values 1..4 and the second takes 5.
        // With no textures, nextInt(1) is 0 and DUMMY is returned.
        int sum = 1;
        for (SpriteParticle.Texture texture : textures) {
            // Weights are refreshed on every call, so a weight change affects the very next
            // particle.
            texture.invalidateWeight();
            sum += texture.getWeight();
        }
        int randomValue = random.nextInt(sum) + 1;
        sum = 1;

        SpriteParticle.Texture result = null;
        if (!textures.isEmpty()) {

            for (SpriteParticle.Texture texture : textures) {
                sum += texture.getWeight();
                if (randomValue <= sum) {
                    result = texture;
                    break;
                }
            }

        } else {
            result = SpriteParticle.DUMMY;
        }
        return result;
    }


    public Point2DProperty textureSizeProperty() {
        if (textureSize == null) {
            // Textures are resized before super.invalidate, so listeners are notified only after
            // the resize.
            textureSize = new Point2DProperty(_textureWidth, _textureHeight) {
                @Override
                protected void invalidate() {
                    _textureWidth = x();
                    _textureHeight = y();
                    invalidateTexturesSize(_textureWidth, _textureHeight);
                    super.invalidate();
                }
            };
        }
        return textureSize;
    }

    public float getTextureWidth() {
        return _textureWidth;
    }

    public float getTextureHeight() {
        return _textureHeight;
    }

    /**
     * Without a property the resize runs here; with one it runs inside the property's invalidate.
     */
    public void setTextureSize(float width, float height) {
        if (textureSize == null) {
            _textureWidth = width;
            _textureHeight = height;
            invalidateTexturesSize(_textureWidth, _textureHeight);
        } else {
            textureSize.set(width, height);
        }
    }

    public void setTextureSize(IPoint2D size) {
        setTextureSize(size.x(), size.y());
    }

    protected void invalidateTexturesSize(float width, float height) {
        for (SpriteParticle.Texture texture : textures) {
            resizeTexture(texture, width, height);
        }
    }

    /**
     * Single resize hook used for both newly added textures and size changes, so a subclass can
     * override how sizing is applied.
     */
    protected void resizeTexture(SpriteParticle.Texture texture, float width, float height) {
        texture.resize(width, height);
    }

    public int getLifetime() {
        return _lifetime;
    }

    public void setLifetime(int value) {
        if (lifetime == null) {
            _lifetime = value;
        } else {
            lifetime.setValue(value);
        }
    }

    public IntegerProperty lifetimeProperty() {
        if (lifetime == null) {
            lifetime = new IntegerProperty(_lifetime) {
                @Override
                protected void invalidate() {
                    _lifetime = getValue();
                    super.invalidate();
                }
            };
        }
        return lifetime;
    }

    /**
     * Changes the cap only; the current round count is reset only by clearRepeat, which terminate
     * calls.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRepeat() {
        return repeat;
    }

    public void clearRepeat() {
        // Goes through setCurrentRepeat so that the emission's processed count is also reset.
        setCurrentRepeat(0);
        initiated = 0;
        _repeat = 0;
    }

    /**
     * Its invalidate resets the emission's processed count, the same as the direct path in
     * setCurrentRepeat.
     */
    private IntegerProperty currentRepeatProperty() {
        if (currentRepeat == null) {
            currentRepeat = new IntegerProperty(_currentRepeat) {
                @Override
                protected void invalidate() {
                    _currentRepeat = getValue();
                    super.invalidate();
                    invalidateCurrentRepeat();
                }
            };
        }
        return currentRepeat;
    }

    private int getCurrentRepeat() {
        return _currentRepeat;
    }

    private void setCurrentRepeat(int value) {
        if (currentRepeat == null) {
            _currentRepeat = value;
            invalidateCurrentRepeat();
        } else {
            currentRepeat.setValue(value);
        }
    }

    /**
     * Runs whenever the round number is set, so each new round starts with a fresh processed count
     * on a non-empty emission.
     */
    private void invalidateCurrentRepeat() {
        Emission emission = getEmission();
        if (emission.isNotEmpty()) {
            emission.resetProcessedCount();
        }
    }

    private void obtainCurrentRepeat() {
        // A round spans count + 1 calls: with a pool of 3, initiated goes 0→1→2→3, and the fourth
        // call wraps it to 0 and increments the round.
        if (initiated == getCount()) {
            initiated = 0;
            _repeat++;
            setCurrentRepeat(_repeat);
        } else {
            initiated++;
        }
    }

    public float getMinAngleRange() {
        return minAngleRange;
    }

    public float getMaxAngleRange() {
        return maxAngleRange;
    }

    public Point2DProperty angleRangeProperty() {
        if (angleRange == null) {
            angleRange = new Point2DProperty(minAngleRange, maxAngleRange) {
                @Override
                protected void invalidate() {
                    minAngleRange = x();
                    maxAngleRange = y();
                    super.invalidate();
                }
            };
        }
        return angleRange;
    }

    public void setAngleRange(float min, float max) {
        if (angleRange == null) {
            minAngleRange = min;
            maxAngleRange = max;
        } else {
            angleRange.set(min, max);
        }
    }

    public void setAngleRange(IPoint2D range) {
        setAngleRange(range.x(), range.y());
    }

    /**
     * A rotated top transform fixes the angle to its negated rotation converted to degrees, so
     * every particle gets the same angle. Only an unrotated control samples the angle range.
     */
    protected float getAngle() {
        float rotation = topTransform().rotation();
        return rotation != 0
                ? MathUtils.toDegrees(-rotation)
                : random(minAngleRange, maxAngleRange);
    }


    public float getMinXRange() {
        return minXRange;
    }

    public float getMaxXRange() {
        return maxXRange;
    }

    public Point2DProperty xRangeProperty() {
        if (xRange == null) {
            xRange = new Point2DProperty(minXRange, maxXRange) {
                @Override
                protected void invalidate() {
                    minXRange = x();
                    maxXRange = y();
                    super.invalidate();
                }
            };
        }
        return xRange;
    }

    public void setXRange(float min, float max) {
        if (xRange == null) {
            minXRange = min;
            maxXRange = max;
        } else {
            xRange.set(min, max);
        }
    }

    public void setXRange(IPoint2D range) {
        setXRange(range.x(), range.y());
    }

    public float getMinYRange() {
        return minYRange;
    }

    public float getMaxYRange() {
        return maxYRange;
    }

    public Point2DProperty yRangeProperty() {
        if (yRange == null) {
            yRange = new Point2DProperty(minYRange, maxYRange) {
                @Override
                protected void invalidate() {
                    minYRange = x();
                    maxYRange = y();
                    super.invalidate();
                }
            };
        }
        return yRange;
    }

    public void setYRange(float min, float max) {
        if (yRange == null) {
            minYRange = min;
            maxYRange = max;
        } else {
            yRange.set(min, max);
        }
    }

    public void setYRange(IPoint2D range) {
        setYRange(range.x(), range.y());
    }

    protected IPoint2D getEmitPosition() {
        // Centres the texture in the control and shifts it by the top transform translation. For a
        // 200×100 control, a 50×50 texture and tx 10, ty 0, the result is (85, 25) before any
        // range offset.
        float emitPosX = width() / 2 - _textureWidth / 2 + topTransform().tx();
        float emitPosY = height() / 2 - _textureHeight / 2 + topTransform().ty();


        VolumetricView volumetricView = getVolumetricView();
        // The x and y ranges are applied only for a point view; other views get the centred
        // position, which their obtain method then maps.
        if (volumetricView instanceof PointVolumetricView) {
            emitPosX += random(minXRange, maxXRange);
            emitPosY += random(minYRange, maxYRange);
        }
        return volumetricView.obtain(emitPosX, emitPosY);
    }

    public float getMinSpeedRange() {
        return minSpeedRange;
    }

    public float getMaxSpeedRange() {
        return maxSpeedRange;
    }

    public Point2DProperty speedRangeProperty() {
        if (speedRange == null) {
            speedRange = new Point2DProperty(minSpeedRange, maxSpeedRange) {
                @Override
                protected void invalidate() {
                    minSpeedRange = x();
                    maxSpeedRange = y();
                    super.invalidate();
                }
            };
        }
        return speedRange;
    }

    public void setSpeedRange(float min, float max) {
        if (speedRange == null) {
            minSpeedRange = min;
            maxSpeedRange = max;
        } else {
            speedRange.set(min, max);
        }
    }

    public void setSpeedRange(IPoint2D range) {
        setSpeedRange(range.x(), range.y());
    }

    /**
     * Sampled once per particle in initParticle.
     */
    protected float getSpeed() {
        return random(minSpeedRange, maxSpeedRange);
    }

    public float getMinScaleRange() {
        return minScaleRange;
    }

    public float getMaxScaleRange() {
        return maxScaleRange;
    }

    public Point2DProperty scaleRangeProperty() {
        if (scaleRange == null) {
            scaleRange = new Point2DProperty(minScaleRange, maxScaleRange) {
                @Override
                protected void invalidate() {
                    minScaleRange = x();
                    maxScaleRange = y();
                    super.invalidate();
                }
            };
        }
        return scaleRange;
    }

    public void setScaleRange(float min, float max) {
        if (scaleRange == null) {
            minScaleRange = min;
            maxScaleRange = max;
        } else {
            scaleRange.set(min, max);
        }
    }

    public void setScaleRange(IPoint2D range) {
        setScaleRange(range.x(), range.y());
    }

    /**
     * Both scale bounds default to 1, so particles are unscaled unless a range is set.
     */
    public float getScale() {
        return random(minScaleRange, maxScaleRange);
    }

    public float getMinRotationRange() {
        return minRotationRange;
    }

    public float getMaxRotationRange() {
        return maxRotationRange;
    }

    public Point2DProperty rotationRangeProperty() {
        if (rotationRange == null) {
            rotationRange = new Point2DProperty(minRotationRange, maxRotationRange) {
                @Override
                protected void invalidate() {
                    minRotationRange = x();
                    maxRotationRange = y();
                    super.invalidate();
                }
            };
        }
        return rotationRange;
    }

    public void setRotationRange(float min, float max) {
        if (rotationRange == null) {
            minRotationRange = min;
            maxRotationRange = max;
        } else {
            rotationRange.set(min, max);
        }
    }

    public void setRotationRange(IPoint2D range) {
        setRotationRange(range.x(), range.y());
    }

    protected float getRotation() {
        return random(minRotationRange, maxRotationRange);
    }


    public float getGravityX() {
        return gravityX;
    }

    public float getGravityY() {
        return gravityY;
    }

    public Point2DProperty gravityProperty() {
        if (gravity == null) {
            gravity = new Point2DProperty(gravityX, gravityY) {
                @Override
                protected void invalidate() {
                    gravityX = x();
                    gravityY = y();
                    super.invalidate();
                }
            };
        }
        return gravity;
    }

    public void setGravity(float x, float y) {
        if (gravity == null) {
            gravityX = x;
            gravityY = y;
        } else {
            gravity.set(x, y);
        }
    }

    public void setGravity(IPoint2D gravity) {
        setGravity(gravity.x(), gravity.y());
    }

    public int getMinTextureStartFrame() {
        return minTextureStartFrame;
    }

    public int getMaxTextureStartFrame() {
        return maxTextureStartFrame;
    }

    public Point2DProperty textureStartFrameProperty() {
        if (textureStartFrame == null) {
            // Values are truncated to int as they are stored, so a range like (0.9, 3.7) becomes
            // (0, 3).
            textureStartFrame = new Point2DProperty(minTextureStartFrame, maxTextureStartFrame) {
                @Override
                protected void invalidate() {
                    minTextureStartFrame = (int) x();
                    maxTextureStartFrame = (int) y();
                    super.invalidate();
                }
            };
        }
        return textureStartFrame;
    }

    public void setTextureStartFrame(int min, int max) {
        if (textureStartFrame == null) {
            minTextureStartFrame = min;
            maxTextureStartFrame = max;
        } else {
            textureStartFrame.set(min, max);
        }
    }

    public void setTextureStartFrame(IPoint2D range) {
        setTextureStartFrame((int) range.x(), (int) range.y());
    }

    /**
     * The sampled float is truncated toward zero, so it is an int between the two bounds.
     */
    protected int getTextureStartFrame() {
        return (int) random(minTextureStartFrame, maxTextureStartFrame);
    }

    public List<Influencer> getInfluencers() {
        return influencers;
    }

    /**
     * Duplicates are allowed, and influencers run in insertion order.
     */
    public void addInfluencer(Influencer influencer) {
        influencers.add(influencer);
    }

    protected void applyInfluencers(float delta, SpriteParticle spriteParticle) {
        // An indexed loop over the live list; influencers receive the same frame delta as the
        // particle update.
        for (int i = 0; i < influencers.size(); i++) {
            Influencer influencer = influencers.get(i);
            influencer.apply(spriteParticle, delta);
        }
    }

    /**
     * Returns the first influencer whose id matches; a null id always gives null.
     */
    public Influencer getInfluencer(String id) {
        List<Influencer> influencers = getInfluencers();
        int size = influencers.size();
        for (int i = 0; i < size; i++) {
            Influencer influencer = influencers.get(i);
            if (id != null && id.equals(influencer.getId())) {
                return influencer;
            }
        }
        return null;
    }


    /**
     * A null id gives an immutable empty list; otherwise a new list of every match, in insertion
     * order.
     */
    public List<Influencer> getInfluencers(String id) {
        List<Influencer> result;
        if (id == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>();
            List<Influencer> influencers = getInfluencers();
            int size = influencers.size();
            for (int i = 0; i < size; i++) {
                Influencer influencer = influencers.get(i);
                if (id.equals(influencer.getId())) {
                    result.add(influencer);
                }
            }
        }
        return result;
    }


    public VolumetricView getVolumetricView() {
        // When no view has been set, each call builds and prepares a new point view that is not
        // stored, so separate calls in initParticle use separate instances.
        return volumetricView == null ? createVolumetricView() : volumetricView;
    }

    /**
     * A non-null view is prepared immediately; null falls back to the default point view.
     */
    public void setVolumetricView(VolumetricView volumetricView) {
        this.volumetricView = volumetricView;
        invalidateVolumetricView();
    }

    protected VolumetricView createVolumetricView() {
        VolumetricView volumetricView = new PointVolumetricView();
        volumetricView.prepare();
        return volumetricView;
    }

    protected void invalidateVolumetricView() {
        if (volumetricView != null) {
            volumetricView.prepare();
        }
    }

    private void invalidateEmission(SpriteParticle spriteParticle) {
        // One-shot listener: when the particle turns dead it removes itself and, if the emission
        // allows, starts a child emitter at the particle's last position converted from scene
        // coordinates into the child's local coordinates.
        spriteParticle.deadProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> v, Boolean oldVal, Boolean newVal) {
                if (newVal) {
                    spriteParticle.deadProperty().removeListener(this);
                    Emission emission = getEmission();
                    if (emission.canCreateNode()) {
                        SpriteParticles node = emission.createNode();
                        // Links the child's emission to this one before it starts.
                        node.getEmission().setParent(emission);
                        IPoint2D pos = node.sceneToLocal(spriteParticle.getCurrentX(), spriteParticle.getCurrentY());
                        node.relocate(pos.x(), pos.y());
                        node.start();
                    }
                }
            }
        });
    }

    /**
     * Created lazily, so setup, allowsInit and terminate can all call it safely before any
     * emission exists.
     */
    public Emission getEmission() {
        if (emission == null) {
            emission = createEmission();
        }
        return emission;
    }

    protected Emission createEmission() {
        return new Emission();
    }


    /**
     * Forces whose [x, y] accelerations are summed and added to each particle's velocity.
     */
    public void setForces(List<Force> forces) {
        this.forces = forces;
    }

    private float random(float min, float max) {
        // The upper bound is never below min; a reversed range such as (5, 2) becomes (5, 5).
        return MathUtils.random(min, min > max ? min : max);
    }

    /**
     * Drives the elapsed clock shared with paint, which reads it to compute each frame's delta.
     */
    class EmitAnimation extends Animation {

        @Override
        protected float apply(float time) {
            // Runs when no paint has consumed the latest elapsed value. It marks that value as
            // painted so the unpainted time is never turned into delta, and it terminates a
            // stopping emitter even while nothing is drawn.
            if (elapsed > lastPaint) {
                lastPaint = elapsed;
                if (getState().isStopping()) {
                    terminate();
                }
            }
            // Elapsed is measured from the animation's own start, which matches the reset to 0 in
            // start().
            elapsed = time - _start;
            return 1;
        }

    }

    public static enum State {
        RUNNING, PAUSED, STOPPING, STOPPED;

        public boolean isRunning() {
            return this == RUNNING;
        }

        /**
         * Also true whenever the whole project is paused, which makes paint use a delta of zero
         * even in RUNNING. start() and resume() compare against PAUSED directly, so they ignore
         * the project-wide pause.
         */
        public boolean isPaused() {
            return this == PAUSED || Project.isPaused();
        }

        public boolean isStopping() {
            return this == STOPPING;
        }

        public boolean isStopped() {
            return this == STOPPED;
        }
    }


}
